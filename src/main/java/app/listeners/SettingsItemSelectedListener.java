/*
 * Reacts to spinner selections on the settings screen and to item selection in a ListPopup. Kinds
 * 0, 1 and 2 store the chosen position as the pending theme, difficulty or game mode on a
 * SettingsActivity, which SettingsClickListener later saves. Any other kind treats the target as a
 * ListPopup.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaldato.tictactoegame.R;
import com.jaldato.tictactoegame.SettingsActivity;

import widget.DropDownList;
import widget.ListPopup;

public final class SettingsItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    /**
     * The target is a SettingsActivity for kinds 0 to 2 and a ListPopup for any other kind; a
     * mismatch fails with ClassCastException.
     */
    public final Object target;

    public SettingsItemSelectedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                SettingsActivity activity = (SettingsActivity) target;
                activity.pendingTheme = position;
                // With no games played the per-theme count is shown as three dashes instead of a
                // number.
                if (activity.prefs.getInt("stats_gamesPlayed", 0) == 0) {
                    activity.themeCountView.setText("---");
                } else {
                    activity.themeCountView.setText("" + activity.prefs.getInt("stats_gamesPlayed_theme" + position, 0));
                }
                break;
            }
            case 1: {
                SettingsActivity activity = (SettingsActivity) target;
                activity.pendingDifficulty = position;
                break;
            }
            case 2: {
                SettingsActivity activity = (SettingsActivity) target;
                activity.pendingGameMode = position;
                if (position == 0) {
                    ((TextView) activity.findViewById(R.id.sectionDesc3TV)).setText(activity.getString(R.string.section3Desc_noTimeLimit));
                } else if (position == 1) {
                    // Choosing game mode 1 with the timer switch off opens a dialog that cannot be
                    // cancelled, so its single button, handled by GameDialogClickListener code 4,
                    // is the only way out.
                    if (!activity.timerSwitch.isChecked()) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                        alertBuilder.setTitle(activity.getString(R.string.suggestTurnOnTitle)).setMessage(activity.getString(R.string.suggestTurnOnDesc));
                        alertBuilder.setCancelable(false);
                        alertBuilder.setPositiveButton(activity.getString(R.string.restartString), new GameDialogClickListener(4, this));
                        alertBuilder.create().show();
                    }
                    ((TextView) activity.findViewById(R.id.sectionDesc3TV)).setText(activity.getString(R.string.section3Desc_timeLimit));
                }
                break;
            }
            default: {
                // -1 is AdapterView.INVALID_POSITION; only a real position makes the popup's list
                // selection visible again.
                if (position != -1) {
                    DropDownList dropDownList = ((ListPopup) target).dropDownList;
                    // dropDownList may be null, in which case nothing happens.
                    if (dropDownList != null) {
                        dropDownList.setListSelectionHidden(false);
                    }
                }
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
