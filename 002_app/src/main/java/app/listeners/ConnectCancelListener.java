/*
 * Restarts the connect activity's search whenever the dialog this listener is set on is cancelled.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralrovik.cameraconnectcast.ConnectActivity;

public final class ConnectCancelListener implements DialogInterface.OnCancelListener {

    public final ConnectActivity activity;

    public ConnectCancelListener(ConnectActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.restartSearch();
    }
}
