package w0;

/**
 * Stand-in for Google Play's task (machine-made name w0.g): it ends with a result or an error, and
 * f() hands an ended task to the listeners waiting in b.
 */
public final class g
{
	public final d b = new d();
	Object result;
	Exception exception;
	private boolean complete;

	public void a(Exception error)
	{
		exception = error;
		complete = true;
		f();
	}

	public void f()
	{
		if (complete)
			b.b(this);
	}
}
