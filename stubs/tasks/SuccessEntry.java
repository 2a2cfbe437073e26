package tasks;

import app.listeners.SignInResultListener;

/**
 * Stand-in for Google Play's success-listener entry: the result of a task that succeeded goes to
 * SignInResultListener.startResolution on the entry's executor.
 */
public final class SuccessEntry
{
	private final MainThreadExecutor executor;
	private final SignInResultListener listener;

	public SuccessEntry(MainThreadExecutor executor, SignInResultListener listener)
	{
		this.executor = executor;
		this.listener = listener;
	}

	void onTaskComplete(Task task)
	{
		if (task.exception == null)
			executor.execute(() -> listener.startResolution(task.result));
	}
}
