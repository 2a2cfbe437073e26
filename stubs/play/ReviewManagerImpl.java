package play;

import android.app.Activity;

import review.ReviewConnection;
import review.ReviewDetails;
import tasks.TaskResult;

/**
 * Stand-in for Google Play's in-app review manager. There is no store UI here: the request answers
 * a ReviewDetails, and the launch completes without showing anything, as the store does when it
 * shows no review.
 */
public final class ReviewManagerImpl
{
	public ReviewManagerImpl(ReviewConnection connection)
	{
	}

	public TaskResult requestReviewFlow()
	{
		return new TaskResult(new ReviewDetails(), null);
	}

	public TaskResult launchReviewFlow(Activity activity, ReviewDetails details)
	{
		return new TaskResult(null, null);
	}
}
