/*
 * Does the same work as the cancel listener when a difficulty-dialog button is pressed: it records
 * the visit, checks challenges, writes the timer label for option 0, 1 or 2, and may prompt for a
 * rating. The which argument is not read, so every button behaves the same.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jaldato.tictactoegame.Game;
import com.jaldato.tictactoegame.R;

public final class DifficultyDialogClickListener implements DialogInterface.OnClickListener {

    public final int option;
    public final Game game;

    public DifficultyDialogClickListener(Game game, int option) {
        this.game = game;
        this.option = option;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        game.recordDayVisit();
        game.checkChallenges();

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
        // In game mode 1 the label text size is set to 15.5, and other modes keep their current
        // size.
        if (game.gameMode == 1) {
            game.timerView.setTextSize(15.5f);
        }
        // The count defaults to 0 when unset, so a store with no games recorded never prompts
        // here.
        if (game.settingsPrefs.getInt("stats_gamesPlayed", 0) == 20
                || game.settingsPrefs.getInt("stats_gamesPlayed", 0) == 80) {
            game.openRatingPage();
        }
    }
}
