package tasks;

/**
 * Stand-in for Google Play's TaskCompletionSource, with its task.
 */
public final class TaskCompletionSource
{
	public final Task task = new Task();
}
