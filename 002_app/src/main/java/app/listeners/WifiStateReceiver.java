package app.listeners;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.ralrovik.cameraconnectcast.ConnectActivity;

/**
 * Waits (Android 9 and older, {@link WifiConnectTask}) until the phone has joined the camera's access
 * point, then connects: with the automatic search (autoSelect) or by trying the cameras' usual
 * addresses ({@link ConnectProgressRunnable}).
 */
public final class WifiStateReceiver extends BroadcastReceiver {
    public final ConnectActivity activity;
    public final WifiManager wifiManager;
    public final String ssid;
    public final boolean autoSelect;
    public final Handler handler;
    public final ProgressDialog progressDialog;
    public boolean done;

    public WifiStateReceiver(ConnectActivity activity, WifiManager wifiManager, String ssid, boolean autoSelect, Handler handler, ProgressDialog progressDialog) {
        this.activity = activity;
        this.wifiManager = wifiManager;
        this.ssid = ssid;
        this.autoSelect = autoSelect;
        this.handler = handler;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.done) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI || !networkInfo.isConnected()) {
            return;
        }
        WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
        String current = wifiInfo != null ? wifiInfo.getSSID() : null;
        if (current == null || !current.replace("\"", "").equals(this.ssid)) {
            return;
        }
        this.done = true;
        try {
            this.activity.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
        }
        this.activity.cameraApp.trackInfo("connected to wifi", this.ssid);
        this.handler.postDelayed(new ConnectProgressRunnable(this, this.progressDialog, this.autoSelect ? 0 : 1), 1000L);
    }
}
