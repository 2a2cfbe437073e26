package c1;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play update library's service connection (machine-made name c1.o_2): a() is the
 * handler its steps run on.
 */
public final class o_2
{
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Handler a()
	{
		return handler;
	}
}
