package tasks;

/**
 * Stand-in for Google Play's OnCompleteListener: told when a task has finished.
 */
public interface CompletionListener
{
	void onComplete(TaskResult task);
}
