package androidx.activity;

import android.opengl.GLES20;

import app.camera.ActionCallback;
import app.camera.CameraView;
import app.camera.ExposureSimController;
import app.camera.SequenceRunnable;
import app.camera.SignInCoordinatorBase;
import app.camera2.CameraDownloadController;
import app.listeners.BracketScaleListener;
import app.listeners.Callback;
import app.listeners.LiveViewStatusCallback;
import app.listeners.ShutterTouchListener;
import com.ralrovik.cameraconnectcast.LiveViewActivity;
import render.FilterRenderer;

/**
 * Runnables of several origins, picked by kind (kind, target); {@link #q} is the target.
 *  1: the offscreen renderer's picture was read back: its texture is deleted on the GL thread
 *     (target: the renderer).
 *  4: the Canon bulb exposure time is over (or the exposure is cancelled): the full press is
 *     released, then the half press, which restores the shutter speed and runs the exposure's
 *     callback (target: the Canon controller).
 *  5: the Nikon bulb exposure time is over (or cancelled): the exposure is terminated, the shutter
 *     speed in use before is restored and the exposure's callback runs (target: the Nikon
 *     controller).
 *  6: the same for the older Nikon bodies, which end a bulb exposure only where the camera can
 *     terminate it (target: the legacy Nikon controller).
 *  17: the shutter button was held: the hold starts a burst or a bulb exposure (target: the
 *     shutter touch listener).
 *  18: the pinch on the bracketing wheel has settled: taps count again (target: the listener).
 *  19: the camera refused a new aperture: the wheel goes back to the aperture in use (target:
 *     the callback of the request).
 */
public final class i_2 implements Runnable {
    public final int p;
    public final Object q;

    public i_2(int kind, Object target) {
        this.p = kind;
        this.q = target;
    }

    @Override
    public final void run() {
        switch (this.p) {
            case 1: {
                FilterRenderer renderer = (FilterRenderer) this.q;
                if (renderer.textureId != -1) {
                    GLES20.glDeleteTextures(1, new int[]{renderer.textureId}, 0);
                    renderer.textureId = -1;
                }
                return;
            }
            case 4: {
                SignInCoordinatorBase controller = (SignInCoordinatorBase) this.q;
                CameraDownloadController camera = (CameraDownloadController) controller.camera;
                if (camera == null) {
                    return;
                }
                // RemoteReleaseOff: full press first; the half press follows with the restore
                camera.sendOperation((short) 0x9129, 2, null, true);
                new SequenceRunnable(this, 0).run();
                return;
            }
            case 5:
            case 6: {
                ExposureSimController controller = (ExposureSimController) this.q;
                CameraDownloadController camera = (CameraDownloadController) controller.camera;
                if (camera != null && camera.connected) {
                    if (this.p == 5 || controller.isBulbHold()) {
                        // TerminateCapture
                        camera.sendCommandWithParams((short) 0x920C, 0, 0, null, false);
                    }
                    camera.requestPropertyValue(controller.getShutterKey(), controller.savedShutter, null);
                    // DeviceReady: the controller stays busy until the camera has finished
                    controller.pending = true;
                    camera.sendRequest((short) 0x90C8, new ActionCallback(4, controller), false);
                }
                controller.bulbActive = false;
                CameraView view = (CameraView) controller.sink;
                if (view != null) {
                    view.onBulbStopped();
                }
                Callback callback = controller.pendingCallback;
                controller.pendingCallback = null;
                if (callback != null) {
                    callback.run();
                }
                return;
            }
            case 17: {
                ShutterTouchListener listener = (ShutterTouchListener) this.q;
                LiveViewActivity activity = listener.activity;
                if (listener.cancelled || activity.cameraController == null) {
                    return;
                }
                listener.longPressed = true;
                activity.logEvent("Capture Hold");
                activity.cameraController.checkIntervalShot();
                return;
            }
            case 18:
                ((BracketScaleListener) this.q).activity.scaleActive = false;
                return;
            case 19: {
                LiveViewStatusCallback callback = (LiveViewStatusCallback) this.q;
                LiveViewActivity activity = callback.activity;
                activity.selectWheelValue(activity.apertureWheel, activity.apertureList, callback.requestId);
                return;
            }
            default:
                throw new IllegalArgumentException("kind " + this.p);
        }
    }
}
