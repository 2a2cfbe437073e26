/*
 * Dialog button handler that does nothing when pressed; any dismissal comes from the dialog
 * itself.
 */
package app.listeners;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    public EmptyDialogClickListener() {

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {


    }
}
