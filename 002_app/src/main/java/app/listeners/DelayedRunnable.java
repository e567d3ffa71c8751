package app.listeners;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.R;

/**
 * Delayed steps, picked by kind.
 * 0 - ({@link WifiNetworkCallback}) the camera's network requested with a WifiNetworkSpecifier is
 *     available: the process is bound to it (it has no internet, so Android would not route to it
 *     otherwise) and the connect screen shows its SSID.
 * 1 - ({@link ThumbAnimationListener}) the image viewer has come up over the zoom animation of a
 *     thumbnail: the animated copy and its dark background are taken off the grid, which takes
 *     clicks again.
 */
public final class DelayedRunnable implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public DelayedRunnable(WifiNetworkCallback owner, ConnectivityManager connectivityManager, Network network, String ssid, int kind) {
        this.owner = owner;
        this.first = connectivityManager;
        this.second = network;
        this.third = ssid;
        this.kind = kind;
    }

    public DelayedRunnable(ThumbAnimationListener owner, ViewGroup parent, View thumb, View overlay, int kind) {
        this.owner = owner;
        this.first = parent;
        this.second = thumb;
        this.third = overlay;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                WifiNetworkCallback callback = (WifiNetworkCallback) this.owner;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.first;
                String ssid = (String) this.third;
                if (Build.VERSION.SDK_INT >= 23) {
                    connectivityManager.bindProcessToNetwork((Network) this.second);
                }
                callback.activity.cameraApp.trackInfo("Network available", ssid);
                callback.activity.updateConnectionState(R.string.searching, ssid);
                return;
            }
            default: {
                ThumbAnimationListener listener = (ThumbAnimationListener) this.owner;
                ViewGroup parent = (ViewGroup) this.first;
                parent.removeView((View) this.second);
                parent.removeView((View) this.third);
                GridActivity activity = (GridActivity) listener.holder.host;
                activity.resumed = true;
                return;
            }
        }
    }
}
