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
                for(int handle : (HashSet<Integer>) activity.selectedHandles)
                {
                    activity.camera.deleteImage(handle);
                }
                activity.cameraApp.trackInfo("Delete", "" + activity.selectedHandles.size());
                activity.finishSelection();
                dialog.dismiss();
                break;
            }
            case 1:
            {
                activity.downloadTask.cancel();
                new Handler().postDelayed(new ActionRunnable(21, activity.downloadQueue), 5000);
                activity.camera.loadingImage = false;
                activity.camera.imageQueue.clear();
                activity.camera.activityCallbacks.clear();
                break;
            }
            case 2:
            {
                GridActivity.onDialogConfirmed(activity);
                break;
            }
            case 3:
            {
                GridActivity.onDialogChoice(activity, dialog);
                break;
            }
            case 4:
            {
                dialog.dismiss();
                activity.cameraApp.track("Grid", "dismiss starttrialdialog");
                break;
            }
            case 5:
            {
                dialog.dismiss();
                if(activity.camera != null && activity.camera.connected)
                {
                    activity.camera.reloadObjects();
                }
                break;
            }
            default:
            {
                dialog.dismiss();
                Intent i = new Intent(activity, PurchaseActivity.class);
                activity.startActivityForResult(i, 4030);
                activity.cameraApp.track("Grid", "start purchaseactivity");
                break;
            }
        }
    }
}
