/*
 * Camera session that resumes live view with a status check plus a property request, reports AF
 * availability from the override check, and starts focus through the inherited throttle.
 */
package app.camera;

import androidx.appcompat.app.AppCompatActivity;

import app.camera2.CameraDownloadController;

public final class CameraSession extends SignInCoordinatorBase {
    @Override
    public final void resumeLiveView() {
        // Acts only while a controller exists and reports itself connected; the property request
        // goes out right after sendStatus, without waiting for the reply that CaptureStateListener
        // mode 0 handles.
        CameraDownloadController cam = (CameraDownloadController) camera;
        if (cam != null && cam.connected) {
            CaptureStateListener cb = new CaptureStateListener(this, 0);
            cam.sendStatus(cb);
            ((CameraDownloadController) camera).requestPropertyValue((short)-11853, 0, null);
        }
    }

    public final boolean isAfAvailable() {
        // AF availability here is the same value as the inherited override check.
        return isOverrideActive();
    }

    @Override
    public final boolean isReady() {
        // This session always reports itself not ready.
        return false;
    }

    @Override
    public final void startFocus(ReceiverRunnable receiver) {
        CameraDownloadController cam = (CameraDownloadController) camera;
        if (cam == null) {
            return;
        }
        // The receiver is wrapped twice, first in the adapter and then in a mode 7 transfer
        // callback, before being handed to throttleAction.
        androidx.appcompat.widget.r0_2 adapter = new androidx.appcompat.widget.r0_2(this, receiver);
        transfer.TransferCallback cb = new transfer.TransferCallback(this, 7, adapter);
        throttleAction(cb);
    }

    public CameraSession(AppCompatActivity host, CameraView view, CameraDownloadController cam) {
        super(host, view, cam);
    }
}
