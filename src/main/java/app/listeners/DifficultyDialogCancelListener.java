/*
 * Handles dismissal of the difficulty dialog in Game. It records the day visit, checks challenges,
 * sets the timer label for the chosen option, and opens the rating page when the stored
 * games-played count is exactly 20 or 80.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jaldato.tictactoegame.Game;
import com.jaldato.tictactoegame.R;

public final class DifficultyDialogCancelListener implements DialogInterface.OnCancelListener {

    public final int option;
    public final Game game;

    public DifficultyDialogCancelListener(Game game, int option) {
        this.game = game;
        this.option = option;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

        game.recordDayVisit();
        game.checkChallenges();

        // Options 1 and 2 put that player's name in front of the label, and 0 uses the generic
        // timer text. Any other value leaves the label as it is.
        if (option == 1) {
            game.timerView.setText(
                    game.playerOneName + game.getString(R.string.time) + game.getString(R.string.nothing));
        } else if (option == 2) {
            game.timerView.setText(
                    game.playerTwoName + game.getString(R.string.time) + game.getString(R.string.nothing));
        } else if (option == 0) {
            game.timerView.setText(
                    game.getString(R.string.timer_text) + game.getString(R.string.nothing));
        }
        if (game.gameMode == 1) {
            game.timerView.setTextSize(15.5f);
        }
        // The test is exact equality, so the prompt appears only at those two counts; 21, for
        // example, does not trigger it.
        if (game.settingsPrefs.getInt("stats_gamesPlayed", 0) == 20
                || game.settingsPrefs.getInt("stats_gamesPlayed", 0) == 80) {
            game.openRatingPage();
        }
    }
}
