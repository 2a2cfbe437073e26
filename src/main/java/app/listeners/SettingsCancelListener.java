/*
 * Shows a short toast when a settings confirmation dialog is dismissed by cancelling: action 0
 * reports that the stats reset was cancelled, and any other action reports that the settings reset
 * was cancelled.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jaldato.tictactoegame.R;
import com.jaldato.tictactoegame.SettingsActivity;

public final class SettingsCancelListener implements DialogInterface.OnCancelListener {

    public final int action;
    public final SettingsActivity activity;

    public SettingsCancelListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Any value other than 0 falls to the settings toast, so callers need 0 only for the stats
        // dialog.
        switch (action) {
            case 0:
            {
                Toast.makeText(activity, activity.getString(R.string.resetStatsCanceledToast), Toast.LENGTH_SHORT).show();
                break;
            }
            default:
            {
                Toast.makeText(activity, activity.getString(R.string.resetSettingsCanceledToast), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
