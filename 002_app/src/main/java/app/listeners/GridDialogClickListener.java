/*
 * Handles the positive click for several grid-screen dialogs, with actionId choosing the action.
 * The actions are: delete the selected images; cancel unusedDialog, post an ActionRunnable over
 * shareFiles after 5 s and stop image loading; hand off to GridActivity's static disconnect or
 * rebuild-cancel helpers; dismiss a notice; disconnect the camera; or open the purchase screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import app.tasks.ActionRunnable;
import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.PurchaseActivity;

import java.util.HashSet;

public final class GridDialogClickListener implements DialogInterface.OnClickListener
{
    public final GridActivity activity;
    public final int actionId;

    public GridDialogClickListener(GridActivity activity, int actionId)
    {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        GridActivity activity = this.activity;
        switch (actionId)
        {
            case 0:
            {
                // Each selected handle is deleted on its own. The count logged afterwards is the
                // size of the same set, read before closeSelectionToolbar runs.
                for(int handle : (HashSet<Integer>) activity.selectedHandles)
                {
                    activity.camera.deleteImage(handle);
                }
                activity.app.trackInfo("Delete", "" + activity.selectedHandles.size());
                activity.closeSelectionToolbar();
                dialog.dismiss();
                break;
            }
            case 1:
            {
                activity.unusedDialog.cancel();
                // A new Handler() binds to the calling thread's Looper, so the runnable runs on
                // that thread 5 seconds later, after the clearing steps below.
                new Handler().postDelayed(new ActionRunnable(21, activity.shareFiles), 5000);
                activity.camera.loadingImage = false;
                activity.camera.imageQueue.clear();
                activity.camera.activityCallbacks.clear();
                break;
            }
            case 2:
            {
                GridActivity.disconnectAndFinish(activity);
                break;
            }
            case 3:
            {
                GridActivity.onRebuildCancel(activity, dialog);
                break;
            }
            case 4:
            {
                dialog.dismiss();
                activity.app.track("Grid", "dismiss starttrialdialog");
                break;
            }
            case 5:
            {
                dialog.dismiss();
                // The null and connected checks turn this into a dismiss-only click when there is
                // no connected camera.
                if(activity.camera != null && activity.camera.connected)
                {
                    activity.camera.disconnect();
                }
                break;
            }
            default:
            {
                dialog.dismiss();
                Intent i = new Intent(activity, PurchaseActivity.class);
                // Request code 4030 marks this purchase launch in the activity's result handling.
                activity.startActivityForResult(i, 4030);
                activity.app.track("Grid", "start purchaseactivity");
                break;
            }
        }
    }
}
