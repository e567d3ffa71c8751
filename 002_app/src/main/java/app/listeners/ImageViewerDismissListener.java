/*
 * Dismisses a dialog of ImageViewerActivity, clears its dialogShowing flag and invalidates the
 * options menu. Both mode values take the same steps.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralrovik.cameraconnectcast.ImageViewerActivity;

public final class ImageViewerDismissListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ImageViewerActivity activity;

    public ImageViewerDismissListener(ImageViewerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                // The flag is cleared before invalidateOptionsMenu, so the rebuilt menu runs with
                // the dialog marked closed.
                activity.dialogShowing = false;
                activity.invalidateOptionsMenu();
                break;
            default:
                dialog.dismiss();
                activity.dialogShowing = false;
                activity.invalidateOptionsMenu();
                break;
        }
    }
}
