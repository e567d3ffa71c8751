/*
 * Handles cancellation of an image viewer dialog by clearing dialogShowing and rebuilding the
 * options menu. Mode 0 falls through to the lines after the switch and other modes return from the
 * default branch, with the same two steps on both paths.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralrovik.cameraconnectcast.ImageViewerActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final ImageViewerActivity activity;

    public DialogCancelListener(ImageViewerActivity imageViewerActivity, int n) {
        this.mode = n;
        this.activity = imageViewerActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        switch (this.mode) {
            default: {
                this.activity.dialogShowing = false;
                this.activity.invalidateOptionsMenu();
                return;
            }
            case 0: 
        }
        this.activity.dialogShowing = false;
        this.activity.invalidateOptionsMenu();
    }
}
