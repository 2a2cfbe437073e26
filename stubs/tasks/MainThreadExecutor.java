/*
 * Queues each command on the main looper.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play's main-thread executor.
 */
public final class MainThreadExecutor implements Executor
{
	@Override
	public void execute(Runnable command)
	{
		new Handler(Looper.getMainLooper()).post(command);
	}
}
