/*
 * Watches a requested Wi-Fi network for ConnectActivity. When the network becomes available, it
 * posts a DelayedRunnable with the network and SSID. It then posts a delayed ConnectRunnable:
 * auto-select after 2000 ms when fastRetry is set, otherwise the IP scan after 1000 ms. Losing the
 * network, or never getting it, unregisters the callback so no further events arrive.
 */
package app.listeners;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;

import com.ralrovik.cameraconnectcast.ConnectActivity;

/**
 * NetworkCallback that starts connecting once the requested network is available.
 */
public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
	public final ConnectActivity activity;
	public final Handler handler;
	public final ConnectivityManager connectivityManager;
	public final String ssid;
	public final boolean fastRetry;

	public WifiNetworkCallback(ConnectActivity activity, Handler handler,
						ConnectivityManager connectivityManager, String ssid, boolean fastRetry) {
		this.activity = activity;
		this.handler = handler;
		this.connectivityManager = connectivityManager;
		this.ssid = ssid;
		this.fastRetry = fastRetry;
	}

	@Override
	public void onAvailable(Network network) {
		// Posted with no delay, so on the same handler it runs before the delayed ConnectRunnable
		// posted below.
		handler.post(new DelayedRunnable(this, connectivityManager, network, ssid, 0));
		super.onAvailable(network);
		// fastRetry picks auto-select (mode 0) with the longer wait; otherwise the IP scan (mode
		// 1) runs after one second.
		if (fastRetry) {
			handler.postDelayed(new ConnectRunnable(this, 0), 2000L);
		} else {
			handler.postDelayed(new ConnectRunnable(this, 1), 1000L);
		}
	}

	@Override
	public void onLost(Network network) {
		super.onLost(network);
		// After unregistering, a network that returns later does not start a new connection
		// attempt through this callback.
		connectivityManager.unregisterNetworkCallback(this);
	}

	@Override
	public void onUnavailable() {
		super.onUnavailable();
		connectivityManager.unregisterNetworkCallback(this);
	}
}
