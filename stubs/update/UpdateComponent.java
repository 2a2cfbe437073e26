package update;

/**
 * Stand-in for the Play update library's component: its context module provides the update
 * manager.
 */
public final class UpdateComponent
{
	public final ContextModule contextModule;

	public UpdateComponent(ContextModule contextModule)
	{
		this.contextModule = contextModule;
	}
}
