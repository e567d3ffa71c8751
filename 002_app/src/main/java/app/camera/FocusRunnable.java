/*
 * Runnable that is posted against a SignInCoordinatorBase, with its kind picking one action on
 * that owner's view or camera. Kinds 0, 2 and 3 re-enable the view's controls. Kind 1 sends a
 * camera operation when the camera is connected, and any other kind shows the contAF message.
 * Every view step is skipped while the owner has no view.
 */
package app.camera;

import com.ralrovik.cameraconnectcast.R;

import app.camera2.CameraDownloadController;

public final class FocusRunnable implements Runnable {
    public final int kind;
    public final SignInCoordinatorBase owner;

    public FocusRunnable(SignInCoordinatorBase canonCameraControl, int n) {
        this.kind = n;
        this.owner = canonCameraControl;
    }

    @Override
    public final void run() {
        // Case 0 has no body and is the last label, so it leaves the switch and reaches the code
        // after it, which re-enables the controls just as cases 2 and 3 do.
        switch (this.kind) {
            default: {
                CameraView v = (CameraView)this.owner.sink;
                if (v != null) {
                    v.showMessage(R.string.contAF, 1);
                    return;
                }
                return;
            }
            case 3: {
                CameraView v = (CameraView)this.owner.sink;
                if (v != null) {
                    v.setControlsEnabled(true);
                    return;
                }
                return;
            }
            case 2: {
                CameraView v = (CameraView)this.owner.sink;
                if (v != null) {
                    v.setControlsEnabled(true);
                    return;
                }
                return;
            }
            case 1: {
                final SignInCoordinatorBase owner = this.owner;
                CameraDownloadController cameraDownloadController = (CameraDownloadController)owner.camera;
                if (cameraDownloadController == null) {
                    return;
                }
                // A missing or disconnected camera ends the run with nothing sent and the view
                // left alone.
                if (!cameraDownloadController.connected) {
                    return;
                }
                ((CameraDownloadController)owner.camera).sendOperation((short)-28354, 0, new ConnectRunnable2(owner, 0), false);
                return;
            }
            case 0:
        }
        CameraView v = (CameraView)this.owner.sink;
        if (v != null) {
            v.setControlsEnabled(true);
        }
    }
}
