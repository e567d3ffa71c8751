/*
 * Performs the same two connection starts as ConnectProgressRunnable, but with no dialog to close.
 * It is posted by a WifiNetworkCallback and uses that callback's activity.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.ralrovik.cameraconnectcast.ConnectActivity;
import com.ralrovik.cameraconnectcast.R;

/**
 * Runnables posted by the WifiNetworkCallback for connection initiation.
 *
 * mode 0 - auto-select
 * mode 1 - scan IPs
 */
public final class ConnectRunnable implements Runnable {

	public final int mode;
	public final WifiNetworkCallback owner;

	public ConnectRunnable( WifiNetworkCallback owner, int mode ) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void run() {
		if( this.mode == 0 ) {
			ConnectActivity a = owner.activity;
			CompoundButton radio = a.radioAutomatic;
			// Without a radio button the auto-select path does nothing.
			if( radio != null ) {
				radio.setChecked( true );
				a.onRadioButtonClicked( a.radioAutomatic );
			}
		} else {
			// Index 0 makes connectNextIp begin with the first entry of this list.
			String[] ips = new String[]{ "192.168.1.2", "192.168.1.1", "192.168.0.10", "192.168.0.1" };
			ConnectActivity a = owner.activity;
			a.ipSearching = true;
			a.updateConnectionState( R.string.title_connecting, "" );
			ConnectActivity.connectNextIp( a, ips, 0 );
		}
	}
}
