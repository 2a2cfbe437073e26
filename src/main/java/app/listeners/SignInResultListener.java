/*
 * Follows up a finished review flow in Game by showing a long toast with the string resource of
 * this id, unless the activity is finishing. It also offers startResolution, which starts a
 * result's pending resolution intent with request code 521 at most once per result object.
 */
package app.listeners;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.widget.Toast;

import com.jaldato.tictactoegame.Game;

import connection.ConnectionChecks;
import connection.ConnectionRequest;
import connection.ResolvableResult;
import tasks.CompletionListener;
import tasks.TaskResult;

public final class SignInResultListener implements CompletionListener {

    public final Game game;

    public SignInResultListener(Game game) {
        this.game = game;
    }

    @Override
    public void onComplete(TaskResult task) {
        // Skipped while the activity is finishing, so no toast appears over a closing screen.
        if (!game.isFinishing()) {
            Toast.makeText(game, game.getString(2131820813), Toast.LENGTH_LONG).show();
        }
    }

    public void startResolution(Object result) {
        ResolvableResult offer = (ResolvableResult) result;
        // Status 2 carries a resolution intent; it is started only once.
        if (offer.statusCode == 2) {
            ConnectionChecks.verify();
            PendingIntent resolution = offer.resolution;
            if (resolution != null) {
                try {
                    ConnectionChecks.verify();
                    if (!offer.resolutionStarted) {

                        // The flag is set before launching, so a second call with the same result
                        // does nothing, even if this launch throws.
                        offer.resolutionStarted = true;
                        game.startIntentSenderForResult(
                                resolution.getIntentSender(),
                                521,
                                null,
                                0,
                                0,
                                0,
                                null);
                    }
                } catch (IntentSender.SendIntentException exception) {
                    // A failed send is rethrown unchecked and propagates to the caller.
                    throw new RuntimeException(exception);
                }
            }
        }
    }

    /**
     * The request argument is not stored, so this behaves like the single-argument constructor.
     */
    public SignInResultListener(Game game, ConnectionRequest request) {
        this.game = game;
    }
}
