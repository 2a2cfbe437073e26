/*
 * Reacts to clicks on the challenges screen's buttons, each listener holding one action code and
 * the screen it acts on.
 */
package handlers;

import android.view.View;

import com.jaldato.tictactoegame.Challenges;

/**
 * Handles the challenges screen's buttons by action; 4 closes the screen.
 */
public final class ChallengesClickListener implements View.OnClickListener {

    public final int action;
    public final Challenges activity;

    public ChallengesClickListener(int action, Challenges activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Any other action code falls through with no effect.
        if (action == 4) {
            activity.finish();
        }
    }
}
