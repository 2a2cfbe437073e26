/*
 * Dispatches every click on the settings screen by the action code given at construction. Codes 1,
 * 2 and the default toggle settings sections 2, 3 and 1 as an accordion, keep the arrow icons in
 * step and persist the open section as lastTab. Code 3 writes all form values to SharedPreferences
 * and starts Game, code 0 opens the reset-stats confirmation, and codes 4 to 8 start other
 * activities or external views. All state read and written lives on the SettingsActivity passed
 * in.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.jaldato.tictactoegame.AppInfoActivity;
import com.jaldato.tictactoegame.Challenges;
import com.jaldato.tictactoegame.Game;
import com.jaldato.tictactoegame.GameRules;
import com.jaldato.tictactoegame.R;
import com.jaldato.tictactoegame.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values outside 0 to 8 act as the section 1 toggle.
     */
    public final int action;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // The confirm button resets stats through SettingsDialogClickListener action 1;
                // the cancel button (action 2) and a back or outside cancel
                // (SettingsCancelListener 0) both end in the same cancelled toast.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.resetStatsTitle)).setMessage(activity.getString(R.string.resetStatsMessage))
                        .setPositiveButton(activity.getString(R.string.resetStatsConfirm), new SettingsDialogClickListener(activity, 1))
                        .setNegativeButton(activity.getString(R.string.resetStatsCancel), new SettingsDialogClickListener(activity, 2))
                        .setOnCancelListener(new SettingsCancelListener(activity, 0));
                builder.create().show();
                break;
            }
            case 1: {
                // Closing the open section leaves none open and records lastTab 0; opening it
                // collapses the other two, so at most one section is expanded at a time.
                if (activity.section2Expanded) {
                    activity.section2Expanded = false;
                    activity.section2Layout.setVisibility(View.GONE);
                    activity.lastTab = 0;
                } else {
                    activity.section2Expanded = true;
                    activity.section2Layout.setVisibility(View.VISIBLE);
                    // The reveal animation plays only when a section opens, not when it closes.
                    activity.findViewById(R.id.section2Content).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.section_reveal));
                    activity.section1Expanded = false;
                    activity.section3Expanded = false;
                    activity.section1Layout.setVisibility(View.GONE);
                    activity.section3Layout.setVisibility(View.GONE);
                    activity.lastTab = 2;
                }
                // All three arrows are recomputed because opening one section may have closed
                // another; 180 degrees marks an expanded section and 0 a collapsed one.
                if (activity.section1Expanded) {
                    activity.findViewById(R.id.section1ArrowsIV).setRotation(180f);
                } else {
                    activity.findViewById(R.id.section1ArrowsIV).setRotation(0f);
                }
                if (activity.section2Expanded) {
                    activity.findViewById(R.id.section2ArrowsIV).setRotation(180f);
                } else {
                    activity.findViewById(R.id.section2ArrowsIV).setRotation(0f);
                }
                if (activity.section3Expanded) {
                    activity.findViewById(R.id.section3ArrowsIV).setRotation(180f);
                } else {
                    activity.findViewById(R.id.section3ArrowsIV).setRotation(0f);
                }
                // apply writes asynchronously; lastTab 0 means no section is open, and 1 to 3 name
                // the open section.
                activity.prefs.edit().putInt("lastTab", activity.lastTab).apply();
                break;
            }
            case 2: {
                // Same toggle as case 1 for section 3, recording lastTab 3 when it opens.
                if (activity.section3Expanded) {
                    activity.section3Expanded = false;
                    activity.section3Layout.setVisibility(View.GONE);
                    activity.lastTab = 0;
                } else {
                    activity.section3Expanded = true;
                    activity.section3Layout.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.section3Content).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.section_reveal));
                    activity.section1Expanded = false;
                    activity.section2Expanded = false;
                    activity.section1Layout.setVisibility(View.GONE);
                    activity.section2Layout.setVisibility(View.GONE);
                    activity.lastTab = 3;
                }
                if (activity.section1Expanded) {
                    activity.findViewById(R.id.section1ArrowsIV).setRotation(180f);
                } else {
                    activity.findViewById(R.id.section1ArrowsIV).setRotation(0f);
                }
                if (activity.section2Expanded) {
                    activity.findViewById(R.id.section2ArrowsIV).setRotation(180f);
                } else {
                    activity.findViewById(R.id.section2ArrowsIV).setRotation(0f);
                }
                if (activity.section3Expanded) {
                    activity.findViewById(R.id.section3ArrowsIV).setRotation(180f);
                } else {
                    activity.findViewById(R.id.section3ArrowsIV).setRotation(0f);
                }
                activity.prefs.edit().putInt("lastTab", activity.lastTab).apply();
                break;
            }
            case 3: {
                SharedPreferences.Editor prefsEditor = activity.prefs.edit();

                // An empty name field is stored as the default name string, so the saved name is
                // never empty.
                if (activity.playerOneNameField.getText().length() < 1) {
                    prefsEditor.putString("pref_playerOneName", activity.getString(R.string.defaultPlayerOneName));
                } else {
                    prefsEditor.putString("pref_playerOneName", activity.playerOneNameField.getText().toString());
                }
                if (activity.playerTwoNameField.getText().length() < 1) {
                    prefsEditor.putString("pref_playerTwoName", activity.getString(R.string.defaultPlayerTwoName));
                } else {
                    prefsEditor.putString("pref_playerTwoName", activity.playerTwoNameField.getText().toString());
                }

                // Each switch is saved as its checked state at the moment the button is pressed.
                prefsEditor.putBoolean("pref_switchPlayersAfterEachRound", activity.switchPlayersSwitch.isChecked());
                prefsEditor.putBoolean("pref_resetPlayersNamesAfterClosingApp", activity.resetNamesSwitch.isChecked());
                prefsEditor.putBoolean("pref_vibrations", activity.vibrationsSwitch.isChecked());
                prefsEditor.putBoolean("pref_timer", activity.timerSwitch.isChecked());
                prefsEditor.putBoolean("pref_timerMilliseconds", activity.timerMillisecondsSwitch.isChecked());
                prefsEditor.putBoolean("pref_fastThinking", activity.fastThinkingSwitch.isChecked());
                // Theme, difficulty and game mode come from the pending fields that
                // SettingsItemSelectedListener updates on each spinner selection, not from the
                // spinners themselves.
                prefsEditor.putInt("pref_appTheme", activity.pendingTheme);
                prefsEditor.putBoolean("pref_appTheme_changeFigures", activity.changeFiguresSwitch.isChecked());
                prefsEditor.putInt("pref_aiDifficulty", activity.pendingDifficulty);
                prefsEditor.putInt("pref_gameMode", activity.pendingGameMode);

                // One apply commits every value together before Game is started.
                prefsEditor.apply();

                if (!activity.isFinishing()) {
                    Toast.makeText(activity, activity.getString(R.string.toastSettingsApplied), Toast.LENGTH_SHORT).show();
                }

                // The new Game gets no extras; the values reach it only through the preferences
                // written above.
                activity.startActivity(new Intent(activity, Game.class));
                break;
            }
            case 4: {
                activity.startActivity(new Intent(activity, Challenges.class));
                break;
            }
            // Opens a web page with ACTION_VIEW, leaving the choice of app to the system.
            case 5: {
                Uri uri = Uri.parse("https://play.google.com/apps/testing/com.example.tictactoegame");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }
            case 6: {
                activity.startActivity(new Intent(activity, AppInfoActivity.class));
                break;
            }
            case 7: {
                // A mailto URI with ACTION_VIEW hands the address to whatever mail app the system
                // picks.
                Uri uri = Uri.parse("mailto:developer@mail.example");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }
            case 8: {
                activity.startActivity(new Intent(activity, GameRules.class));
                break;
            }
            default: {
                // Section 1 toggle, recording lastTab 1 when it opens; the arrow and persistence
                // steps match the other two toggles.
                if (activity.section1Expanded) {
                    activity.section1Expanded = false;
                    activity.section1Layout.setVisibility(View.GONE);
                    activity.lastTab = 0;
                } else {
                    activity.section1Expanded = true;
                    activity.section1Layout.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.section1Content).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.section_reveal));
                    activity.section2Expanded = false;
                    activity.section3Expanded = false;
                    activity.section2Layout.setVisibility(View.GONE);
                    activity.section3Layout.setVisibility(View.GONE);
                    activity.lastTab = 1;
                }
                if (activity.section1Expanded) {
                    activity.findViewById(R.id.section1ArrowsIV).setRotation(180f);
                } else {
                    activity.findViewById(R.id.section1ArrowsIV).setRotation(0f);
                }
                if (activity.section2Expanded) {
                    activity.findViewById(R.id.section2ArrowsIV).setRotation(180f);
                } else {
                    activity.findViewById(R.id.section2ArrowsIV).setRotation(0f);
                }
                if (activity.section3Expanded) {
                    activity.findViewById(R.id.section3ArrowsIV).setRotation(180f);
                } else {
                    activity.findViewById(R.id.section3ArrowsIV).setRotation(0f);
                }
                activity.prefs.edit().putInt("lastTab", activity.lastTab).apply();
            }
        }
    }
}
