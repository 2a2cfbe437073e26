package w0;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play's main-thread executor (machine-made name w0.f_2).
 */
public final class f_2 implements Executor
{
	@Override
	public void execute(Runnable command)
	{
		new Handler(Looper.getMainLooper()).post(command);
	}
}
