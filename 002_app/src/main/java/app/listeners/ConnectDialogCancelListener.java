/*
 * Handles a cancelled dialog on the connect screen by refreshing the license label and, when
 * retryConnect was passed in, running the device check again.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralrovik.cameraconnectcast.ConnectActivity;

public final class ConnectDialogCancelListener implements DialogInterface.OnCancelListener
{
    public final ConnectActivity activity;
    public final boolean retryConnect;

    public ConnectDialogCancelListener(ConnectActivity activity, boolean retryConnect)
    {
        this.activity = activity;
        this.retryConnect = retryConnect;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        activity.updateLicenseLabel();
        if(retryConnect)
        {
            activity.checkDeviceAvailability();
        }
    }
}
