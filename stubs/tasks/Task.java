package tasks;

/**
 * Stand-in for Google Play's task: it ends with a result or an error, and notifyIfComplete() hands
 * an ended task to the listeners waiting in its queue.
 */
public final class Task
{
	public final ListenerQueue listeners = new ListenerQueue();
	Object result;
	Exception exception;
	private boolean complete;

	public void setException(Exception error)
	{
		exception = error;
		complete = true;
		notifyIfComplete();
	}

	public void notifyIfComplete()
	{
		if (complete)
			listeners.flush(this);
	}
}
