/*
 * Runs one of three actions when a dialog is dismissed, chosen by kind. The type of target must
 * match the kind, or the cast fails.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.ralrovik.cameraconnectcast.ConnectActivity;
import com.ralrovik.cameraconnectcast.PurchaseActivity;
import camera.rpc.ConnectHolder;
import androidx.appcompat.app.AppCompatActivity;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;

    public DismissHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Kind 0 restarts the connect search only when radioAutomatic is checked. Kind 1 finishes
        // the activity. Any other kind treats target as a PurchaseActivity, sets result -1 with no
        // data and finishes it.
        switch (kind) {
            case 0: {
                ConnectHolder holder = (ConnectHolder) target;
                ConnectActivity activity = (ConnectActivity) holder.activity;
                boolean autoSelected = activity.radioAutomatic.isChecked();
                if (autoSelected) {
                    activity.restartSearch();
                    return;
                }
                return;
            }
            case 1:
                ((AppCompatActivity) target).finish();
                return;
            default:
                Activity activity = (PurchaseActivity) target;
                activity.setResult(-1, null);
                activity.finish();
                return;
        }
    }
}
