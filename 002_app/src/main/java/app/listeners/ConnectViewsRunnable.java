/*
 * Hides the loading indicator of a ConnectActivity and shows its Wi-Fi and USB connect buttons,
 * hint text, help and settings buttons. Either value of mode produces the same set of visibility
 * changes.
 */
package app.listeners;

import android.view.View;

import com.ralrovik.cameraconnectcast.ConnectActivity;

// Show connect mode views runnable
public final class ConnectViewsRunnable implements Runnable {
    /**
     * Switched on in run, but case 0 and the default branch change the same views in the same way.
     */
    public final int mode;
    public final ConnectActivity activity;

    public ConnectViewsRunnable(ConnectActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.loadingView.setVisibility(View.GONE);
                activity.connectWifiButton.setVisibility(View.VISIBLE);
                activity.connectUsbButton.setVisibility(View.VISIBLE);
                activity.connectHintText.setVisibility(View.VISIBLE);
                activity.helpButton.setVisibility(View.VISIBLE);
                activity.settingsButton.setVisibility(View.VISIBLE);
                break;
            default:
                activity.loadingView.setVisibility(View.GONE);
                activity.connectWifiButton.setVisibility(View.VISIBLE);
                activity.connectUsbButton.setVisibility(View.VISIBLE);
                activity.connectHintText.setVisibility(View.VISIBLE);
                activity.helpButton.setVisibility(View.VISIBLE);
                activity.settingsButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
