package update;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play update library's service connection: handler() is the handler its steps
 * run on.
 */
public final class UpdateServiceConnection
{
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Handler handler()
	{
		return handler;
	}
}
