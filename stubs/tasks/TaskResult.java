package tasks;

/**
 * Stand-in for Google Play's Task: a finished task, holding either its result or the error it
 * failed with, and handed to each listener as that listener is added.
 */
public final class TaskResult
{
	private final Object result;
	private final Exception exception;

	public TaskResult(Object result, Exception exception)
	{
		this.result = result;
		this.exception = exception;
	}

	/**
	 * The listener is called at once on the calling thread, whereas Play's Task posts it to the
	 * main thread.
	 */
	public TaskResult addOnCompleteListener(CompletionListener listener)
	{
		listener.onComplete(this);
		return this;
	}

	public boolean isSuccessful()
	{
		return exception == null;
	}

	public Object getResult()
	{
		return result;
	}

	public Exception getException()
	{
		return exception;
	}
}
