/*
 * Positive-button handler for the image viewer's delete dialog. It deletes the image at the stored
 * position, records a tracking event, clears the dialog flag and rebuilds the options menu.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralrovik.cameraconnectcast.ImageViewerActivity;

// Delete confirm dialog handler
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ImageViewerActivity activity;
    /**
     * Index into the camera's images, fixed when the dialog is built and not checked again at
     * click time.
     */
    public final int position;

    public DeleteConfirmListener(ImageViewerActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the delete call, so it closes even if deleteImage throws.
        dialog.dismiss();
        activity.camera.deleteImage(position);
        activity.app.track("Ptp", "Delete");
        activity.dialogShowing = false;
        activity.invalidateOptionsMenu();
    }
}
