package w0;

/**
 * Stand-in for Google Play's TaskCompletionSource (machine-made name w0.c_2): a is its task.
 */
public final class c_2
{
	public final g a = new g();
}
