/*
 * Status callback for a CameraSession that retries a status request before falling back. Mode 0
 * answers a reply other than 0x2001 by sending status again with mode 1. Mode 1, or any other
 * mode, answers another such reply by sending status with a mode 13 CommandCallback. A 0x2001
 * reply at either step ends the chain with nothing sent.
 */
package app.camera;

import app.camera2.CameraDownloadController;
import app.camera2.CommandListener;

public final class CaptureStateListener implements CommandListener {
    public final int mode;

    public final CameraSession owner;

    public CaptureStateListener(CameraSession owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCommand(short status) {
        switch (mode) {
            case 0: {
                if (status != 0x2001) {
                    CameraSession s = owner;
                    // If the session no longer has a controller, the retry is skipped and the
                    // chain stops.
                    CameraDownloadController cam = (CameraDownloadController) s.camera;
                    if (cam != null) {
                        CaptureStateListener cb = new CaptureStateListener(s, 1);
                        cam.sendStatus(cb);
                    }
                }
                return;
            }
            default: {
                RemoteCameraController s = owner;
                if (status != 0x2001) {
                    // This is the last step: a further reply goes to the CommandCallback, not back
                    // to this class.
                    CameraDownloadController cam = (CameraDownloadController) s.camera;
                    if (cam != null) {
                        callbacks.CommandCallback cb = new callbacks.CommandCallback(13);
                        cam.sendStatus(cb);
                    }
                }
                return;
            }
        }
    }
}
