/*
 * Routes taps on the app-info screen to an outside action chosen by an integer code fixed at
 * construction. Code 0 asks for a rating, 1 opens a mail link, 2 opens the testing sign-up page,
 * and any other value shows a short toast and starts the Game activity. On newer platforms the
 * rating path builds a review connection and manager, then hands the pending request to a
 * RatingFlowListener in mode 0, which carries the flow on once the request completes.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.jaldato.tictactoegame.AppInfoActivity;
import com.jaldato.tictactoegame.Game;

import play.ReviewManagerImpl;
import review.ReviewConnection;
import tasks.TaskResult;

public final class AppInfoClickListener implements View.OnClickListener {

    /**
     * Each instance serves one button, so this value picks that button's single action.
     */
    public final int action;
    public final AppInfoActivity activity;

    public AppInfoClickListener(AppInfoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
        case 0 -> {
            // Up to API 29 the store page is opened, newer versions use the in-app review flow.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                Uri playStoreUri = Uri.parse("https://play.google.com/store/apps/details?id=com.jaldato.tictactoegame");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, playStoreUri));
            } else {
                // The application context is used for the review connection, with the activity as
                // the fallback when it is null.
                Context applicationContext = activity.getApplicationContext();
                Context context;
                if (applicationContext == null) {
                    context = activity;
                } else context = applicationContext;

                ReviewConnection reviewConnection = new ReviewConnection(context);
                ReviewManagerImpl reviewManager = new ReviewManagerImpl(reviewConnection);
                // The request is asynchronous, so its outcome is handled only in the completion
                // listener attached below.
                TaskResult request = reviewManager.requestReviewFlow();
                request.addOnCompleteListener(new RatingFlowListener(activity, reviewManager, 0));
            }
        }
        case 1 -> {
            Uri emailUri = Uri.parse("mailto:contact@studio.example");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, emailUri));
        }
        case 2 -> {
            Uri testerUri = Uri.parse("https://play.google.com/apps/testing/com.jaldato.tictactoegame");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, testerUri));
        }
        default -> {
            // Shows the string resource with this id before starting the game.
            Toast.makeText(activity, activity.getString(2131820813), Toast.LENGTH_SHORT).show();
            Intent intentToStartGame = new Intent(activity, Game.class);
            activity.startActivity(intentToStartGame);
        }
        }
    }
}
