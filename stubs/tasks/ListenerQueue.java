package tasks;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for Google Play's task listener queue; MAIN_THREAD is the executor that listeners run
 * on.
 */
public final class ListenerQueue
{
	public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();
	private final Queue<SuccessEntry> entries = new ArrayDeque<>();

	public synchronized void add(SuccessEntry entry)
	{
		entries.add(entry);
	}

	synchronized void flush(Task task)
	{
		for (SuccessEntry entry; (entry = entries.poll()) != null; )
			entry.onTaskComplete(task);
	}
}
