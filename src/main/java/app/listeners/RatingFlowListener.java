/*
 * Continues an in-app review request once it completes. On success it launches the review flow
 * with the returned review details, and on failure it logs the error's status code. Mode 0 treats
 * the host as an AppInfoActivity and follows up with a RatingCompleteListener. Any other mode
 * treats it as a Game and follows up with a SignInResultListener.
 */
package app.listeners;

import android.app.Activity;
import android.util.Log;

import com.jaldato.tictactoegame.AppInfoActivity;
import com.jaldato.tictactoegame.Game;

import java.util.Objects;

import play.ReviewManagerImpl;
import rating.RatingCompleteListener;
import review.ReviewDetails;
import review.ReviewError;
import tasks.CompletionListener;
import tasks.TaskResult;

public final class RatingFlowListener implements CompletionListener {

    public final Activity host;
    public final ReviewManagerImpl reviewManager;
    /**
     * This must match the host's type, or the cast in onComplete fails.
     */
    public final int mode;

    public RatingFlowListener(Activity host, ReviewManagerImpl reviewManager, int mode) {
        this.mode = mode;
        this.host = host;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void onComplete(TaskResult task) {
        switch (mode) {
        case 0 -> {
            AppInfoActivity activity = (AppInfoActivity) host;
            if (task.isSuccessful()) {
                // The task result is cast to ReviewDetails, the object the launch call needs in
                // order to show the flow.
                TaskResult flow = reviewManager.launchReviewFlow(activity, (ReviewDetails) task.getResult());
                flow.addOnCompleteListener(new RatingCompleteListener(activity));
            } else {
                Exception e = task.getException();
                // A failed task is expected to carry an exception, and a null here throws
                // NullPointerException instead of logging. The cast below further assumes the
                // exception is a ReviewError.
                Objects.requireNonNull(e);
                Log.wtf("requestAppRating", "" + ((ReviewError) e).status.code);
            }
        }
        default -> {
            Game game = (Game) host;
            if (task.isSuccessful()) {
                TaskResult flow = reviewManager.launchReviewFlow(game, (ReviewDetails) task.getResult());
                flow.addOnCompleteListener(new SignInResultListener(game));
            } else {
                Exception e = task.getException();
                Objects.requireNonNull(e);
                Log.wtf("requestAppRating", "" + ((ReviewError) e).status.code);
            }
        }

        }


    }
}
