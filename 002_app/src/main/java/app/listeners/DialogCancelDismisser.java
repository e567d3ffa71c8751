/*
 * Cancel listener that dismisses the same dialog that was cancelled.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogCancelDismisser implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
