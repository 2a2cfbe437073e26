package rating;

import android.widget.Toast;

import com.jaldato.tictactoegame.AppInfoActivity;
import com.jaldato.tictactoegame.R;

import tasks.CompletionListener;
import tasks.TaskResult;

/**
 * Ends the info screen's review flow with a thank-you toast, as SignInResultListener does for the
 * game screen.
 */
public final class RatingCompleteListener implements CompletionListener {

    public final AppInfoActivity activity;

    public RatingCompleteListener(AppInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The result is never read, so a failed review ends in the same thank-you toast as a completed
     * one.
     */
    @Override
    public void onComplete(TaskResult task) {
        // No toast over a closing screen.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, activity.getString(R.string.thanks_for_playing), Toast.LENGTH_LONG).show();
        }
    }
}
