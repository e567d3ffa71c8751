/*
 * Performs one UI step on PurchaseActivity, chosen by mode. Modes 0, 1, 2, 4 and 5 all just reload
 * the purchase lists. Mode 3 builds and shows the rating dialog. Any other mode builds the
 * no-connection dialog, stores it on the activity and shows it. Its retry button is
 * PurchaseDialogListener mode 0, which can in turn run this class again with mode 2 once
 * connectivity is back.
 */
package app.listeners;

import android.app.AlertDialog;

import com.ralrovik.cameraconnectcast.PurchaseActivity;
import com.ralrovik.cameraconnectcast.R;

/**
 * Runnables posted by PurchaseActivity for various dialog and UI actions.
 *
 * mode 0 - loadPurchaseLists
 * mode 1 - loadPurchaseLists
 * mode 2 - loadPurchaseLists
 * mode 3 - show rate dialog
 * mode 4 - loadPurchaseLists
 * mode 5 - loadPurchaseLists
 * other  - show noConnectionDialog
 */
public final class SuccessDialogRunnable implements Runnable {

	public final int mode;
	public final PurchaseActivity activity;

	public SuccessDialogRunnable( PurchaseActivity activity, int mode ) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void run() {
		PurchaseActivity a = activity;
		switch( mode ) {
			case 0:
				a.loadPurchaseLists();
				break;
			case 1:
				a.loadPurchaseLists();
				break;
			case 2:
				a.loadPurchaseLists();
				break;
			case 3:
				// The no and yes buttons map to PurchaseDialogListener modes 1 and 2, and a
				// DismissHandler with mode 2 is attached for when the dialog closes.
				AlertDialog alert = new AlertDialog.Builder( a, R.style.AlertTheme )
						.setTitle( a.getString( R.string.ratedialog_title ) )
						.setMessage( a.getString( R.string.purchase_success ) )
						.setNegativeButton( a.getString( R.string.rate_no ), new PurchaseDialogListener( a, 1 ) )
						.setPositiveButton( a.getString( R.string.rate_yes ), new PurchaseDialogListener( a, 2 ) )
						.setOnDismissListener( new DismissHandler( 2, a ) )
						.setIcon( android.R.drawable.ic_dialog_alert )
						.create();
				// Touches outside the dialog no longer close it, so the user has to press a button
				// or use back.
				alert.setCanceledOnTouchOutside( false );
				alert.show();
				break;
			case 4:
				a.loadPurchaseLists();
				break;
			case 5:
				a.loadPurchaseLists();
				break;
			default:
				// Each run replaces the activity's noConnectionDialog reference with a new dialog,
				// so code in the activity always reaches the latest one.
				a.noConnectionDialog = new AlertDialog.Builder( a, R.style.DialogTheme )
						.setTitle( a.getString( android.R.string.dialog_alert_title ) )
						.setMessage( a.getString( R.string.iab_unavailable ) )
						.setPositiveButton( a.getString( android.R.string.search_go ), new PurchaseDialogListener( a, 0 ) )
						.setNegativeButton( a.getString( android.R.string.cancel ), new DialogDismissListener( 7 ) )
						.setIcon( android.R.drawable.ic_dialog_info )
						.create();
				a.noConnectionDialog.setCanceledOnTouchOutside( false );
				a.noConnectionDialog.show();
				break;
		}
	}
}
