package listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrovik.cameraconnectcast.PurchaseActivity;

import app.listeners.SuccessDialogRunnable;

/**
 * The purchase screen's network watcher (registered for the Wi-Fi and connectivity broadcasts; the sticky
 * one arrives at once). While the phone is on the camera's Wi-Fi the screen binds to a network with
 * internet; once internet is there it checks the trial and loads the purchase lists
 * (SuccessDialogRunnable 1).
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    public final PurchaseActivity activity;

    public ConnectivityReceiver(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        PurchaseActivity screen = this.activity;
        if (screen.isFinishing() || !screen.isActive || screen.billing == null) {
            return;
        }
        screen.unbindNetwork();
        screen.bindToInternetNetwork();
        screen.checkInternetWithRetry(2000);
        if (screen.internetAvailable) {
            screen.runAfterTrialCheck(new SuccessDialogRunnable(screen, 1));
        }
    }
}
