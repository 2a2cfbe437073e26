/*
 * Dispatches main-menu taps in Game by the mode fixed at construction. Mode 0 opens settings, 1
 * opens challenges, 2 starts a new game, and any other mode toggles play against the AI. Most
 * actions run only when game.boardIdle is true. When the board is busy, the AI toggle instead
 * flips the checkbox back, which keeps the checkbox and game.aiEnabled in agreement.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.jaldato.tictactoegame.Challenges;
import com.jaldato.tictactoegame.Game;
import com.jaldato.tictactoegame.R;
import com.jaldato.tictactoegame.SettingsActivity;

import effects.VibrationEffects;

public final class MainMenuClickListener implements View.OnClickListener {

    public final Game game;
    public final int mode;

    public MainMenuClickListener(Game game, int mode) {
        this.mode = mode;
        this.game = game;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
        case 0 -> {
            if (game.boardIdle) {
                Intent intent = new Intent(game, SettingsActivity.class);
                game.startActivity(intent);
            }
            // This is set even when the board is busy and no activity is started.
            game.namesDataSaved = true;
        }

        case 1 -> {
            if (game.boardIdle) {
                Intent intent = new Intent(game, Challenges.class);
                game.startActivity(intent);
            }
            game.namesDataSaved = true;
        }

        case 2 -> {
            if (game.boardIdle) {
                game.resetGame();
                if (game.vibrationsEnabled) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Game.vibrator.vibrate(VibrationEffects.newGameEffect());
                    }
                }
            }
        }

        default -> {
            if (!game.boardIdle) {
                // The tap has already flipped the checkbox, so flipping it again undoes the change
                // while a game is in progress.
                game.aiCheckBox.setChecked(!game.aiCheckBox.isChecked());
            } else {
                if (game.vibrationsEnabled) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Game.vibrator.vibrate(VibrationEffects.toggleEffect());
                    }
                }
                game.aiEnabled = game.aiCheckBox.isChecked();
                game.resetGame();
                // Saved under pref_ai so the choice outlasts the activity.
                game.settingsPrefs.edit().putBoolean("pref_ai", game.aiEnabled).apply();
                if (game.aiEnabled) {
                    game.playerTwoName = "AI";
                } else {
                    // Turning the AI off restores the stored second-player name, or the default
                    // string when none is saved.
                    game.playerTwoName = game.settingsPrefs.getString("pref_playerTwoName", game.getString(R.string.playerTwo));
                }
                game.playerTwoLabel.setText(game.playerTwoName);
                // Runs after the reset and the name change, so it sees the new board and players.
                game.scheduleAiTurn();
                Log.w("App Logs - Activities/MainActivity",
                        "Play against AI button status: " + game.aiEnabled);
            }
        }
        }
    }
}
