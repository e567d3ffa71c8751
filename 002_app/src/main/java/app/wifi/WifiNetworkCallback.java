package app.wifi;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

/**
 * The Wi-Fi search's request for a camera access point found in the scan results (Android 10 and
 * later, WifiNetworkSpecifier): once the phone is on it, the process is bound to that network and the
 * search goes on there; if the network can't be joined or is lost, the request is withdrawn.
 */
public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final WifiScanReceiver receiver;
    public final String ssid;
    public final ConnectivityManager connectivityManager;

    public WifiNetworkCallback(WifiScanReceiver receiver, String ssid, ConnectivityManager connectivityManager) {
        this.receiver = receiver;
        this.ssid = ssid;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        final WifiSearcher searcher = this.receiver.controller;
        if (Build.VERSION.SDK_INT >= 23) {
            this.connectivityManager.bindProcessToNetwork(network);
        }
        if (searcher.getCallbacks() == null) {
            return;
        }
        searcher.getCallbacks().logTrial("connected to camera wifi", this.ssid);
        searcher.getCallbacks().activity.runOnUiThread(() -> {
            searcher.setIgnoreScan(false);
            searcher.updateSsid(this.ssid);
            if (searcher.getSearching()) {
                searcher.setStartCount(searcher.getStartCount() + 1);
                searcher.setStopRequested(false);
                searcher.searchCameras();
            }
        });
    }

    @Override
    public final void onUnavailable() {
        super.onUnavailable();
        WifiSearcher searcher = this.receiver.controller;
        if (searcher.getCallbacks() != null) {
            searcher.getCallbacks().logTrial("camera wifi unavailable", this.ssid);
        }
        searcher.setIgnoreScan(false);
        this.connectivityManager.unregisterNetworkCallback(this);
    }

    @Override
    public final void onLost(Network network) {
        super.onLost(network);
        this.connectivityManager.unregisterNetworkCallback(this);
    }
}
