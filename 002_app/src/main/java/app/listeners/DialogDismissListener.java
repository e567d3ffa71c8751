/*
 * Dialog button listener that dismisses the dialog it was clicked in, whatever its mode and
 * whichever button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralrovik.cameraconnectcast.ConnectActivity;
import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.PurchaseActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogDismissListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Modes 0 and 1 read ConnectActivity.REQUEST_NONE, modes 3 to 6 read
        // GridActivity.emptyListener, and the default reads PurchaseActivity.DEFAULT_FLAGS. Mode 2
        // reads nothing. Every branch ends in the same dismiss, so the mode never changes the
        // visible result.
        int i2 = this.mode;
        switch (i2) {
            case 0:
                int i3 = ConnectActivity.REQUEST_NONE;
                dialogInterface.dismiss();
                return;
            case 1:
                int i4 = ConnectActivity.REQUEST_NONE;
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                return;
            case 3:
                Logger logger = GridActivity.emptyListener;
                dialogInterface.dismiss();
                return;
            case 4:
                Logger logger2 = GridActivity.emptyListener;
                dialogInterface.dismiss();
                return;
            case 5:
                Logger logger3 = GridActivity.emptyListener;
                dialogInterface.dismiss();
                return;
            case 6:
                Logger logger4 = GridActivity.emptyListener;
                dialogInterface.dismiss();
                return;
            default:
                int i5 = PurchaseActivity.DEFAULT_FLAGS;
                dialogInterface.dismiss();
                return;
        }
    }
}
