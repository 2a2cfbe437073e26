/*
 * Handles buttons in the settings confirmation dialogs by action code. Code 0 wipes all
 * preferences and restarts Game, and code 1 zeroes the statistics counters and blanks their views.
 * Code 2 and every other code only show a cancelled toast.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.jaldato.tictactoegame.Game;
import com.jaldato.tictactoegame.R;
import com.jaldato.tictactoegame.SettingsActivity;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SettingsActivity activity;

    public SettingsDialogClickListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
            {
                SharedPreferences.Editor prefsEditor = activity.prefs.edit();
                // SharedPreferences applies clear before the puts in the same editor, so the three
                // flags survive the wipe and their one-time messages stay marked as shown.
                prefsEditor.clear();
                prefsEditor.putBoolean("u_welcomeMessageShown", true);
                prefsEditor.putBoolean("u_reviewRequestShown_1", true);
                prefsEditor.putBoolean("u_whatsNewMessageShown_v521", true);
                prefsEditor.apply();
                Toast.makeText(activity, activity.getString(R.string.resetSettingsToast), Toast.LENGTH_SHORT).show();
                // Game is started after apply, which updates the in-memory preferences at once
                // even though the disk write is asynchronous.
                activity.startActivity(new Intent(activity, Game.class));
                break;
            }
            case 1:
            {
                SharedPreferences.Editor prefsEditor = activity.prefs.edit();
                prefsEditor.putInt("stats_gamesPlayed", 0);
                prefsEditor.putInt("stats_gamesPlayed_withTimer", 0);
                prefsEditor.putInt("stats_timeSpent_seconds", 0);
                prefsEditor.putInt("stats_gamesPlayedWithAI", 0);
                // Five per-theme counters, keys ending theme0 to theme4, matching the theme
                // spinner positions read in SettingsItemSelectedListener.
                for (int i = 0; i < 5; i++) {
                    prefsEditor.putInt("stats_gamesPlayed_theme" + i, 0);
                }
                prefsEditor.apply();
                // The views show three dashes, the same placeholder used when no games have been
                // played, instead of zeros.
                activity.gamesPlayedView.setText("---");
                activity.highestStreakView.setText("---");
                activity.averageTimeView.setText("---");
                activity.totalTimeView.setText("---");
                activity.themeCountView.setText("---");
                activity.aiGamesView.setText("---");
                Toast.makeText(activity, activity.getString(R.string.resetStatsToast), Toast.LENGTH_SHORT).show();
                break;
            }
            case 2:
            {
                Toast.makeText(activity, activity.getString(R.string.resetStatsCanceledToast), Toast.LENGTH_SHORT).show();
                break;
            }
            default:
            {
                Toast.makeText(activity, activity.getString(R.string.resetSettingsCanceledToast), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
