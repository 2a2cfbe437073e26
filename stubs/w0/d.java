package w0;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for Google Play's task listener queue (machine-made name w0.d); a is the main-thread
 * executor that listeners run on.
 */
public final class d
{
	public static final f_2 a = new f_2();
	private final Queue<e_2> entries = new ArrayDeque<>();

	public synchronized void d(e_2 entry)
	{
		entries.add(entry);
	}

	synchronized void b(g task)
	{
		for (e_2 entry; (entry = entries.poll()) != null; )
			entry.a(task);
	}
}
