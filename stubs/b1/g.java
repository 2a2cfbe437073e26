package b1;

import d1.a_2;

import w0.c_2;

/**
 * Stand-in for a step of the Play update library's request (machine-made name b1.g): a step with a
 * next step runs it; the last step would ask the store, and since no store answers here, it ends
 * the task with error -9.
 */
public final class g implements Runnable
{
	private final c_2 source;
	private final Object next;

	public g(Object target, c_2 source, Object argument, Object next)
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
			source.a.a(new a_2(-9));
	}
}
