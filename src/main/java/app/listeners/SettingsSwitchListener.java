/*
 * Keeps switch labels on the settings screen in the form of a name, a space and an on or off word,
 * with one switchId per switch. Each case reads the matching switch on the SettingsActivity rather
 * than the buttonView argument, so an instance must be attached to the switch its id names. The
 * timer case also moves the game-mode spinner back to position 0 when the timer is turned off
 * while mode 1 is pending. Any other id forwards the change to a Chip's internal listener.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.jaldato.tictactoegame.R;
import com.jaldato.tictactoegame.SettingsActivity;
import com.google.android.material.chip.Chip;

import helpers.SwitchLabelHelper;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int switchId;
    /**
     * Cast to SettingsActivity for ids 0 to 6 and to Chip for any other id.
     */
    public final KeyEvent.Callback owner;

    public SettingsSwitchListener(KeyEvent.Callback owner, int switchId) {
        this.switchId = switchId;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (switchId) {
            case 0:
            {
                SettingsActivity activity = (SettingsActivity) owner;
                String switchLabel = activity.getString(R.string.switch_fastThinking);
                // The early return when checked has the same effect as break; only the off label
                // is set past it.
                if (activity.fastThinkingSwitch.isChecked()) {
                    SwitchLabelHelper.setSwitchLabel(switchLabel, " ", activity.getString(R.string.switch_on), activity.fastThinkingSwitch);
                    return;
                }
                SwitchLabelHelper.setSwitchLabel(switchLabel, " ", activity.getString(R.string.switch_off), activity.fastThinkingSwitch);
                break;
            }
            case 1:
            {
                SettingsActivity activity = (SettingsActivity) owner;
                String switchLabel = activity.getString(R.string.switch_switchPlayers);
                if (activity.switchPlayersSwitch.isChecked()) {
                    SwitchLabelHelper.setSwitchLabel(switchLabel, " ", activity.getString(R.string.switch_on), activity.switchPlayersSwitch);
                    return;
                }
                SwitchLabelHelper.setSwitchLabel(switchLabel, " ", activity.getString(R.string.switch_off), activity.switchPlayersSwitch);
                break;
            }
            case 2:
            {
                SettingsActivity activity = (SettingsActivity) owner;
                String switchLabel = activity.getString(R.string.switch_resetNames);
                if (activity.resetNamesSwitch.isChecked()) {
                    SwitchLabelHelper.setSwitchLabel(switchLabel, " ", activity.getString(R.string.switch_on), activity.resetNamesSwitch);
                    return;
                }
                SwitchLabelHelper.setSwitchLabel(switchLabel, " ", activity.getString(R.string.switch_off), activity.resetNamesSwitch);
                break;
            }
            case 3:
            {
                SettingsActivity activity = (SettingsActivity) owner;
                String switchLabel = activity.getString(R.string.switch_vibrations);
                if (activity.vibrationsSwitch.isChecked()) {
                    SwitchLabelHelper.setSwitchLabel(switchLabel, " ", activity.getString(R.string.switch_on), activity.vibrationsSwitch);
                    return;
                }
                SwitchLabelHelper.setSwitchLabel(switchLabel, " ", activity.getString(R.string.switch_off), activity.vibrationsSwitch);
                break;
            }
            case 4:
            {
                SettingsActivity activity = (SettingsActivity) owner;
                String switchLabel = activity.getString(R.string.switch_timer);
                // When the timer is on, the return skips the game-mode check below.
                if (activity.timerSwitch.isChecked()) {
                    SwitchLabelHelper.setSwitchLabel(switchLabel, " ", activity.getString(R.string.switch_on), activity.timerSwitch);
                    return;
                }
                SwitchLabelHelper.setSwitchLabel(switchLabel, " ", activity.getString(R.string.switch_off), activity.timerSwitch);
                // Turning the timer off while game mode 1 is pending selects spinner position 0,
                // the counterpart of the dialog SettingsItemSelectedListener shows when mode 1 is
                // picked with the timer off.
                if (activity.pendingGameMode == 1) {
                    activity.gameModeSpinner.setSelection(0);
                    break;
                }
                break;
            }
            case 5:
            {
                SettingsActivity activity = (SettingsActivity) owner;
                String switchLabel = activity.getString(R.string.switch_timerMilliseconds);
                // The milliseconds switch is relabelled independently of the timer switch; nothing
                // here ties the two together.
                if (activity.timerMillisecondsSwitch.isChecked()) {
                    SwitchLabelHelper.setSwitchLabel(switchLabel, " ", activity.getString(R.string.switch_on), activity.timerMillisecondsSwitch);
                    return;
                }
                SwitchLabelHelper.setSwitchLabel(switchLabel, " ", activity.getString(R.string.switch_off), activity.timerMillisecondsSwitch);
                break;
            }
            case 6:
            {
                SettingsActivity activity = (SettingsActivity) owner;
                String switchLabel = activity.getString(R.string.switch_changeFigures);
                if (activity.changeFiguresSwitch.isChecked()) {
                    SwitchLabelHelper.setSwitchLabel(switchLabel, " ", activity.getString(R.string.switch_on), activity.changeFiguresSwitch);
                    return;
                }
                SwitchLabelHelper.setSwitchLabel(switchLabel, " ", activity.getString(R.string.switch_off), activity.changeFiguresSwitch);
                break;
            }
            default:
            {
                // Delegates to the Chip's stored listener when one is set; with none, the change
                // is ignored.
                CompoundButton.OnCheckedChangeListener listener = ((Chip) owner).onCheckedChangeListenerInternal;
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                    return;
                }
            }
        }
    }
}
