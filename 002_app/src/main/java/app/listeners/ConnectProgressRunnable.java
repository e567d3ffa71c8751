/*
 * Starts a connection attempt for the ConnectActivity of a WifiStateReceiver and closes the
 * progress dialog it was given. Mode 0 checks the automatic radio button and calls the activity's
 * click handler as if the user had tapped it. Any other mode marks an IP search, shows the
 * connecting title and calls connectNextIp from index 0 of four fixed IP strings.
 */
package app.listeners;

import android.app.ProgressDialog;

import com.ralrovik.cameraconnectcast.ConnectActivity;
import com.ralrovik.cameraconnectcast.R;

/**
 * Connection actions for a ProgressConnectTask that close its progress dialog.
 *
 * mode 0 - auto-select with progress dialog
 * mode 1 - IP scan with progress dialog
 */
public final class ConnectProgressRunnable implements Runnable {
	public final int mode;
	public final WifiStateReceiver owner;
	public final ProgressDialog dialog;

	public ConnectProgressRunnable( WifiStateReceiver owner, ProgressDialog dialog, int mode ) {
		this.mode = mode;
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if( this.mode == 0 ) {
			ConnectActivity a = owner.activity;
			// When the radio button is null nothing happens here, and the dialog is not dismissed
			// either.
			if( a.radioAutomatic != null ) {
				dialog.dismiss();
				a.radioAutomatic.setChecked( true );
				a.onRadioButtonClicked( a.radioAutomatic );
			}
		} else {
			String[] ips = new String[]{ "192.168.1.2", "192.168.1.1", "192.168.0.10", "192.168.0.1" };
			ConnectActivity a = owner.activity;
			a.ipSearching = true;
			a.updateConnectionState( R.string.title_connecting, "" );
			ConnectActivity.connectNextIp( a, ips, 0 );
			// In this branch the dialog closes only after connectNextIp has been called, while
			// mode 0 closes it before touching the radio button.
			dialog.dismiss();
		}
	}
}
