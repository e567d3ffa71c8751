/*
 * Handles button clicks in the purchase screen's dialogs and picks its action from the mode it was
 * built with. The no-connection retry checks connectivity again. On success it hands a mode-2
 * SuccessDialogRunnable, which reloads the purchase lists, to runAfterTrialCheck; otherwise it
 * sends the user to Wi-Fi settings. The rating dialog's buttons either dismiss it and log an
 * event, or start the rating flow and store preference values.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.ralrovik.cameraconnectcast.PurchaseActivity;

/**
 * OnClickListener for PurchaseActivity dialogs.
 *
 * mode 0 - noConnectionDialog: retry or go to WiFi settings
 * mode 1 - rate dialog: cancel
 * mode 2 - rate dialog: accept
 */
public final class PurchaseDialogListener implements DialogInterface.OnClickListener {

	public final int mode;
	public final PurchaseActivity activity;

	public PurchaseDialogListener( PurchaseActivity activity, int mode ) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		PurchaseActivity a = activity;
		switch( mode ) {
			case 0:
				// The result is stored on the activity, so later code there sees the outcome of
				// this latest check.
				a.internetAvailable = a.cccApplication.checkConnectivity( 1000 );
				if( a.internetAvailable ) {
					a.runAfterTrialCheck( new SuccessDialogRunnable( a, 2 ) );
				} else {
					WifiManager wm = (WifiManager)a.getApplicationContext().getSystemService( Context.WIFI_SERVICE );
					wm.getConnectionInfo().getSSID();
					// Disconnecting from the current Wi-Fi and, on API 24 and up, clearing the
					// process network binding stops traffic from being routed through the network
					// the process was bound to.
					wm.disconnect();
					if( Build.VERSION.SDK_INT >= 24 ) {
						ConnectivityManager connectivityManager = (ConnectivityManager)a.getApplicationContext().getSystemService( Context.CONNECTIVITY_SERVICE );
						connectivityManager.bindProcessToNetwork( null );
					}
					a.cccApplication.track( "Iab", "open wifi settings" );
					dialog.dismiss();
					// Launching settings can throw when no activity can handle the intent; the
					// exception is caught so the click does not crash the screen.
					try {
						// The outcome returns through the activity's onActivityResult with this
						// request code.
						a.startActivityForResult( new Intent( Settings.ACTION_WIFI_SETTINGS ), 5171 );
					}
					catch ( Exception e ) {
					}
				}
				break;
			case 1:
				dialog.dismiss();
				a.cccApplication.track( "Iab", "dismiss ratedialog" );
				break;
			// Every mode other than 0 and 1 takes this path, not only mode 2.
			default:
				dialog.dismiss();
				a.billing.rateApp();
				SharedPreferences.Editor editor = a.prefs.edit();
				// Both keys are written in one editor, and apply saves them asynchronously.
				editor.putLong( "connectcount", 250 ).putLong( "thanks_timestamp", System.currentTimeMillis() ).apply();
				break;
		}
	}
}
