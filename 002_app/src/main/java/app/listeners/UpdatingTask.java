package app.listeners;

import android.view.View;

import com.ralrovik.cameraconnectcast.ConnectActivity;

/**
 * Shows on the connect screen whether the Wi-Fi search is busy (a scan or a probe running), posted to
 * the main thread by {@link ConnectCallbacks#setUpdating}. checkMode: the scan results have come in; in
 * the manual mode no further search is made.
 */
public final class UpdatingTask implements Runnable {
    public final ConnectCallbacks owner;
    public final boolean updating;
    public final boolean checkMode;

    public UpdatingTask(ConnectCallbacks owner, boolean updating, boolean checkMode) {
        this.owner = owner;
        this.updating = updating;
        this.checkMode = checkMode;
    }

    @Override
    public final void run() {
        ConnectActivity activity = this.owner.activity;
        if (activity.isFinishing()) {
            return;
        }
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(this.updating || activity.ipSearching ? View.VISIBLE : View.GONE);
        }
        if (this.checkMode && !this.updating && activity.radioAutomatic != null && !activity.radioAutomatic.isChecked()
                && activity.wifiSearcher != null) {
            activity.wifiSearcher.stop();
        }
    }
}
