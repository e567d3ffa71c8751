/*
 * Forwards each state change reported through StateListener to the connect activity's UI thread,
 * wrapped in a UiTask carrying the new state.
 */
package app.listeners;

import com.ralrovik.cameraconnectcast.ConnectActivity;

import app.ble.StateListener;
import app.camera.UiTask;

public final class ConnectStatusListener
implements StateListener {
    public final ConnectActivity activity;

    public ConnectStatusListener(ConnectActivity connectActivity) {
        this.activity = connectActivity;
    }

    @Override
    public void onStateChanged(int n) {
        this.activity.runOnUiThread(new UiTask(n, 3, this.activity));
    }
}
