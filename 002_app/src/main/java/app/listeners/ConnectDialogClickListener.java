/*
 * Handles a button of the connect dialog, picked by action: code 0 asks for fine location
 * permission, and any other code dismisses the dialog and restarts the search.
 */
package app.listeners;

import android.content.DialogInterface;

import compat.PermissionChecker;

import com.ralrovik.cameraconnectcast.ConnectActivity;

public final class ConnectDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public final ConnectActivity activity;
    
    public ConnectDialogClickListener(ConnectActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	
    	switch (action) {
            case 0: {
                // Request code 32 is the value the permission result callback has to match; the
                // dialog is not dismissed on this path.
                PermissionChecker.requestPermissions(
                        activity.permissionHelper.host,
                        new String[] { "android.permission.ACCESS_FINE_LOCATION" },
                        32
                );
                break;
            }
            default: {
                dialog.dismiss();
                activity.restartSearch();
                break;
            }
        }
    	
    }
}
