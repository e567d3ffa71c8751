// Stand-in for play-services-base's GoogleApiAvailability internals as app.runnable.MultiTaskRunnable calls them
// (R8-renamed shape): the resolution intent for an error, and showing the error dialog for a lifecycle helper.
package availability;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import apiclient.LifecycleHost;

import app.result.ConnectionLifecycle;

import com.google.android.gms.common.GoogleApiAvailability;

public class ErrorHelper {
    public Intent getErrorResolutionIntent(int errorCode, Activity activity, String tag) {
        return GoogleApiAvailability.getInstance().getErrorResolutionIntent(activity, errorCode, tag);
    }

    public void showErrorDialog(Activity activity, LifecycleHost host, int errorCode, ConnectionLifecycle lifecycle) {
        GoogleApiAvailability.getInstance().showErrorDialogFragment(activity, errorCode, 2, null);
    }

    /** Shows the dialog for the lifecycle helper. */
    public static void showDialog(Activity activity, AlertDialog dialog, String tag, ConnectionLifecycle lifecycle) {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
