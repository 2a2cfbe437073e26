package connection;

import android.os.Looper;

/**
 * Stand-in for Google Play's preconditions: a resolution is started on the main thread only.
 */
public final class ConnectionChecks
{
	public static void verify()
	{
		if (Looper.myLooper() != Looper.getMainLooper())
			throw new IllegalStateException("Must be called on the main thread");
	}
}
