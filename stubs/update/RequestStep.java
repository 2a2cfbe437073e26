package update;

import tasks.TaskCompletionSource;

/**
 * Stand-in for a step of the Play update library's request: a step with a next step runs it; the
 * last step would ask the store, and since no store answers here, it ends the task with error -9.
 */
public final class RequestStep implements Runnable
{
	private final TaskCompletionSource source;
	private final Object next;

	public RequestStep(Object target, TaskCompletionSource source, Object argument, Object next)
	{
		this.source = source;
		this.next = next;
	}

	@Override
	public void run()
	{
		if (next instanceof Runnable)
			((Runnable) next).run();
		else
			source.task.setException(new InstallException(-9));
	}
}
