package w0;

import app.listeners.SignInResultListener;

/**
 * Stand-in for Google Play's success-listener entry (machine-made name w0.e_2): the result of a task
 * that succeeded goes to SignInResultListener.startResolution on the entry's executor.
 */
public final class e_2
{
	private final f_2 executor;
	private final SignInResultListener listener;

	public e_2(f_2 executor, SignInResultListener listener)
	{
		this.executor = executor;
		this.listener = listener;
	}

	void a(g task)
	{
		if (task.exception == null)
			executor.execute(() -> listener.startResolution(task.result));
	}
}
