/*
 * Runnable that NikonLegacyController.refreshUi posts with kind 0. Kind 0 sends a command to a
 * connected camera. When no bulb exposure is running, it then marks the owner pending and asks the
 * camera for its status with an ActionCallback of kind 4. Any other kind resumes live view.
 */
package app.camera;

import callbacks.CommandCallback;
import app.camera2.CameraDownloadController;

public final class PauseRunnable implements Runnable {
    public final int kind;
    public final NikonLegacyController owner;

    public PauseRunnable(NikonLegacyController owner, int n) {
        this.kind = n;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                this.owner.resumeLiveView();
                return;
            }
            case 0: {
                final NikonLegacyController owner = this.owner;
                CameraDownloadController camera = (CameraDownloadController)owner.camera;
                // A missing or disconnected camera ends the run with nothing sent and pending left
                // as it was.
                if (camera == null) {
                    return;
                }
                if (!camera.connected) {
                    return;
                }
                camera.sendToCamera(new CommandCallback(13));
                if (!owner.bulbActive) {
                    owner.pending = true;
                    ((CameraDownloadController)owner.camera)
                            .requestStatus(new ActionCallback(4, owner));
                }
            }
        }
    }
}
