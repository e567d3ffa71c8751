/*
 * Joins a Wi-Fi network by adding a configuration for the SSID, registering a WifiStateReceiver
 * for connectivity changes, then switching the WifiManager to that network. A non-empty password
 * is used as the pre-shared key, and otherwise the network is set up as open. An ActionRunnable
 * with the progress dialog is posted after 10 seconds.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.ralrovik.cameraconnectcast.ConnectActivity;

import compat.PermissionChecker;
import text.Strings;
import app.tasks.ActionRunnable;

public final class WifiConnectTask implements Runnable {
    public final ConnectActivity activity;
    public final String ssid;
    public final String password;
    public final WifiManager wifiManager;
    public final boolean secured;
    public final Handler handler;
    public final ProgressDialog progressDialog;

    public WifiConnectTask(ConnectActivity connectActivity, String string, String string2, WifiManager wifiManager, boolean bl, Handler handler, ProgressDialog progressDialog) {
        this.activity = connectActivity;
        this.ssid = string;
        this.password = string2;
        this.wifiManager = wifiManager;
        this.secured = bl;
        this.handler = handler;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        // WifiConfiguration expects SSID and key wrapped in double quotes, so MyNet becomes
        // "MyNet".
        wifiConfiguration.SSID = Strings.concat("\"", this.ssid, "\"");
        if (this.password != null && !this.password.isEmpty()) {
            wifiConfiguration.preSharedKey = Strings.concat("\"", this.password, "\"");
        } else {
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        WifiStateReceiver receiver = new WifiStateReceiver(this.activity, this.wifiManager, this.ssid, this.secured, this.handler, this.progressDialog);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is registered before the network switch, so it sees the broadcasts that
        // switch causes.
        PermissionChecker.registerReceiver(this.activity, receiver, intentFilter);
        // addNetwork returns the new network id; disconnect, enableNetwork with disableOthers true
        // and reconnect then move the device onto it.
        int n = this.wifiManager.addNetwork(wifiConfiguration);
        this.wifiManager.disconnect();
        this.wifiManager.enableNetwork(n, true);
        this.wifiManager.reconnect();
        this.handler.postDelayed(new ActionRunnable(20, this.progressDialog), 10000L);
    }
}
