package app.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Objects;

import app.listeners.ConnectCallbacks;

/**
 * The Wi-Fi search's receiver of network changes (connectivity, Wi-Fi on/off, hotspot, location on/off).
 *
 * kind 0 - while searching ({@link WifiSearcher#getStateReceiver()}): the SSID shown is updated, the
 *          process is bound to the Wi-Fi network again, and when the phone moved to another network
 *          the camera search starts over there.
 * kind 1 - the network watch ({@link WifiSearcher#startNetworkWatch()}): only the SSID shown and the
 *          binding to the Wi-Fi network are kept up to date.
 */
public final class WifiBroadcastReceiver extends BroadcastReceiver {
    public final WifiSearcher searcher;
    public final int kind;

    public WifiBroadcastReceiver(WifiSearcher searcher, int kind) {
        this.searcher = searcher;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiSearcher searcher = this.searcher;
        ConnectCallbacks callbacks = searcher.getCallbacks();
        if (callbacks == null) {
            return;
        }
        String action = intent.getAction();
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action) && searcher.isLocationEnabled()) {
            searcher.dismissGpsDialog();
        }
        WifiManager wifiManager = searcher.getWifiManager();
        if (wifiManager == null) {
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        String previousSsid = searcher.getConnectedSsid();
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        searcher.updateSsid(info != null && info.getSSID() != null ? info.getSSID() : "");
        searcher.unbindProcessNetwork();
        searcher.bindWifiNetworks();
        if (this.kind != 0 || !searcher.getSearching()) {
            return;
        }
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            callbacks.setUpdating(false, false);
            return;
        }
        if (!Objects.equals(previousSsid, searcher.getConnectedSsid())) {
            // another network: the running search threads end (their start count is outdated)
            callbacks.logConnect("network changed");
            searcher.setStartCount(searcher.getStartCount() + 1);
            searcher.setStopRequested(false);
            searcher.setIgnoreScan(false);
            searcher.searchCameras();
        }
    }
}
