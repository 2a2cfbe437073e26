package u0;

import w0.g;

/**
 * Stand-in for Google Play's Tasks helper (machine-made name u0.b_2): a(error) is a task that has
 * already failed with that error.
 */
public final class b_2
{
	public static g a(Exception error)
	{
		g task = new g();
		task.a(error);
		return task;
	}
}
