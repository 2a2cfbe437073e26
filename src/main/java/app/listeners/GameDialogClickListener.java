/*
 * Handles buttons in several dialogs, picking its behaviour from the mode fixed at construction
 * and casting owner to the type that mode expects. Modes 0 and 1 mark the what's-new or welcome
 * message as shown. Mode 2 starts a new game with optional vibration and a possible rating prompt,
 * mode 3 clears the day-streak data, and any other mode resets the settings screen's game-mode
 * spinner.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;

import com.jaldato.tictactoegame.Game;
import com.jaldato.tictactoegame.SettingsActivity;

import effects.VibrationEffects;

public final class GameDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * This must be a Game for modes 0 to 3 and a SettingsItemSelectedListener whose target is a
     * SettingsActivity otherwise, or the cast throws ClassCastException.
     */
    public final Object owner;
    public final int mode;

    public GameDialogClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
        case 0 -> {
            Game game = (Game) owner;

            SharedPreferences.Editor editor = game.settingsPrefs.edit();
            editor.putBoolean("u_whatsNewMessageShown_v521", true);
            editor.apply();

        }
        case 1 -> {
            Game game = (Game) owner;

            SharedPreferences.Editor editor = game.settingsPrefs.edit();
            editor.putBoolean("u_welcomeMessageShown", true);
            editor.apply();
        }
        case 2 -> {
            Game game = (Game) owner;

            game.recordDayVisit();
            game.checkChallenges();
            if (game.vibrationsEnabled) {
                // Vibration effects need API 26 (O), so older devices get no vibration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Game.vibrator.vibrate(VibrationEffects.newGameEffect());
                }
            }
            game.resetGame();
            if (game.settingsPrefs.getInt("stats_gamesPlayed", 0) == 20
                    || game.settingsPrefs.getInt("stats_gamesPlayed", 0) == 80) {
                game.openRatingPage();
            }
        }
        case 3 -> {
            Game game = (Game) owner;
            // Turns off the start-up streak message and zeroes both the streak count and the
            // stored year in a single apply.
            game.settingsPrefs
                    .edit()
                    .putBoolean("showDayStreakMessageOnStart", false)
                    .putInt("dayStreak", 0)
                    .putInt("s_lastYear", 0)
                    .apply();
        }
        default -> {
            SettingsItemSelectedListener listener = (SettingsItemSelectedListener) owner;
            SettingsActivity activity = (SettingsActivity) listener.target;
            // Puts the spinner back on its first entry.
            activity.gameModeSpinner.setSelection(0);
        }
        }
    }
}
