package review;

import android.content.Context;

/**
 * Stand-in for Google Play's in-app review connection. No store app is bound here, so there is
 * nothing to connect to.
 */
public final class ReviewConnection
{
	public ReviewConnection(Context context)
	{
	}
}
