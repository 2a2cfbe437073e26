package update;

import android.content.Context;

/**
 * Stand-in for the Play update library's context module: updateManager() builds the update
 * manager for its context. The update manager is the only kind asked for, so kind is not read.
 */
public final class ContextModule
{
	private final Context context;

	public ContextModule(Context context, int kind)
	{
		this.context = context;
	}

	public UpdateManager updateManager()
	{
		return new UpdateManager(new UpdateService(), context);
	}
}
