/*
 * Handles a dialog button click with an action chosen by the mode fixed at construction, and casts
 * target to a type that depends on that mode. Mode 0 dismisses the dialog and opens a market
 * details page from a ConnectActivity. Mode 1 closes the ConnectHolder's dialog if its activity is
 * still alive. Any other mode requests fine location permission for a ConnectCallbacks activity.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import compat.PermissionChecker;
import camera.rpc.ConnectHolder;
import com.ralrovik.cameraconnectcast.ConnectActivity;

// Dialog click listeners for connect mode
public final class ConnectDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Must match mode: a ConnectActivity for 0, a ConnectHolder for 1 and a ConnectCallbacks
     * otherwise, or the cast in onClick throws ClassCastException when the button is pressed.
     */
    public final Object target;

    public ConnectDialogListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                Context context = (ConnectActivity) target;
                dialog.dismiss();
                // If nothing can handle the market URI, the exception is swallowed and the click
                // ends after the dismiss.
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=com.belvelia.wu.wmau")));
                } catch (Exception e) {}
                break;
            }
            case 1: {
                ConnectHolder holder = (ConnectHolder) target;
                // Dismiss is skipped for a finishing activity, and the isShowing check avoids
                // dismissing a dialog that is already closed.
                if (!((ConnectActivity) holder.activity).isFinishing() && ((AlertDialog) holder.dialog).isShowing()) {
                    ((AlertDialog) holder.dialog).dismiss();
                }
                break;
            }
            default:
                PermissionChecker.requestPermissions(((ConnectCallbacks) target).activity,
                        new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 32);
                break;
        }
    }
}
