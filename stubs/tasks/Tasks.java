package tasks;

/**
 * Stand-in for Google Play's Tasks helper: forException(error) is a task that has already failed
 * with that error.
 */
public final class Tasks
{
	public static Task forException(Exception error)
	{
		Task task = new Task();
		task.setException(error);
		return task;
	}
}
