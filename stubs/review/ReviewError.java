package review;

/**
 * Stand-in for Google Play's review exception: a failed review request, with its status code.
 */
public final class ReviewError extends Exception
{
	public final Status status;

	public ReviewError(int code)
	{
		super("Review request failed: " + code);
		status = new Status(code);
	}

	public static final class Status
	{
		public final int code;

		Status(int code)
		{
			this.code = code;
		}
	}
}
