package connection;

import android.app.PendingIntent;

/**
 * Stand-in for Google Play's resolvable status: an offer, such as an update, whose resolution is an
 * intent of the store's to start once.
 */
public final class ResolvableResult
{
	public final int statusCode;
	public final PendingIntent resolution;
	public boolean resolutionStarted;

	public ResolvableResult(int statusCode, PendingIntent resolution)
	{
		this.statusCode = statusCode;
		this.resolution = resolution;
	}
}
