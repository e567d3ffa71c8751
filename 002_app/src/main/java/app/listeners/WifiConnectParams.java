/*
 * Groups a ConnectActivity, its WifiManager and an enabled flag in final fields that only the
 * constructor sets.
 */
package app.listeners;

import android.net.wifi.WifiManager;

import com.ralrovik.cameraconnectcast.ConnectActivity;

public final class WifiConnectParams {
    public final ConnectActivity activity;
    public final WifiManager wifiManager;
    public final boolean enabled;

    public WifiConnectParams(ConnectActivity activity, WifiManager wifiManager, boolean enabled) {
        this.activity = activity;
        this.wifiManager = wifiManager;
        this.enabled = enabled;
    }
}
