package helpers;

import android.widget.TextView;

/**
 * Writes a settings switch's label, such as "Timer: on".
 */
public final class SwitchLabelHelper {

    /**
     * Sets the switch's text to the label, the separator and the state joined in that order.
     */
    public static void setSwitchLabel(String label, String separator, String state, TextView view) {
        // For example "Timer" + ": " + "off" gives "Timer: off".
        view.setText(label + separator + state);
    }
}
