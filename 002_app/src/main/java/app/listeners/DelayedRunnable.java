package app.listeners;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import com.ralrovik.cameraconnectcast.R;

/**
 * Posted by {@link WifiNetworkCallback} when the camera's network requested with a
 * WifiNetworkSpecifier is available.
 *
 * kind 0 - the process is bound to that network (it has no internet, so Android would not route to it
 *          otherwise) and the connect screen shows its SSID.
 */
public final class DelayedRunnable implements Runnable {
    public final WifiNetworkCallback owner;
    public final ConnectivityManager connectivityManager;
    public final Network network;
    public final String ssid;
    public final int kind;

    public DelayedRunnable(WifiNetworkCallback owner, ConnectivityManager connectivityManager, Network network, String ssid, int kind) {
        this.owner = owner;
        this.connectivityManager = connectivityManager;
        this.network = network;
        this.ssid = ssid;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT >= 23) {
            this.connectivityManager.bindProcessToNetwork(this.network);
        }
        this.owner.activity.cameraApp.trackInfo("Network available", this.ssid);
        this.owner.activity.updateConnectionState(R.string.searching, this.ssid);
    }
}
