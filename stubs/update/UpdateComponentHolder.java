package update;

/**
 * Stand-in for the Play update library's holder of its shared component.
 */
public final class UpdateComponentHolder
{
	public static UpdateComponent component;
}
