/*
 * Handles the button on a connect-screen dialog. A user with no purchased SKU while app.active is
 * set is sent to the purchase screen. Anyone else gets the same steps as
 * ConnectDialogCancelListener: the license label is refreshed and the device check optionally runs
 * again.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralrovik.cameraconnectcast.CCC;
import com.ralrovik.cameraconnectcast.ConnectActivity;
import com.ralrovik.cameraconnectcast.PurchaseActivity_Connect;

// trial expired dialog
public final class ConnectDialogClickListener2 implements DialogInterface.OnClickListener
{
    public final ConnectActivity activity;
    public final boolean retryConnect;

    public ConnectDialogClickListener2(ConnectActivity activity, boolean retryConnect)
    {
        this.activity = activity;
        this.retryConnect = retryConnect;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        dialog.dismiss();
        CCC app = activity.cameraApp;
        if(!app.hasSkuUpgrade && !app.hasSkuLite && !app.hasSkuPro && !app.hasSkuSubscription && app.active)
        {
            // The views are updated on the UI thread before the purchase screen opens.
            activity.runOnUiThread(new ConnectViewsRunnable(activity, 1));
            Intent i = new Intent(activity, PurchaseActivity_Connect.class);
            // Request code 3030 identifies this launch when its result comes back to
            // ConnectActivity.
            activity.startActivityForResult(i, 3030);
            activity.cameraApp.track("Iab", "trialexpireddialog purchase");
        }
        else
        {
            activity.updateLicenseLabel();
            if(retryConnect)
            {
                activity.checkDeviceAvailability();
            }
        }
    }
}
