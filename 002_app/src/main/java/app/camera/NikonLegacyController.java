/*
 * Camera controller, built on ExposureSimController, for the Nikon models that create() routes
 * here: D90, D700, D5000, D5100, D300 and D300S. Each capture entry point first stops live view if
 * the view shows it, then posts its follow-up on the tag Handler one second later. cancelBulb cuts
 * a running bulb exposure short by running the pending action at once instead of waiting for it.
 */
package app.camera;

import android.os.Handler;

import app.camera2.CameraDownloadController;
import app.listeners.Callback;
import app.runnable.MultiTaskRunnable;
import settings.CandidateSetting;
import actions.RemoveTask;
import transfer.TransferCallback;
import androidx.appcompat.app.AppCompatActivity;

public final class NikonLegacyController extends ExposureSimController {
    /**
     * Set by create() right after construction, and only there; cancelBulb takes it off the
     * Handler and runs it directly.
     */
    public androidx.activity.i_2 pendingAction;

    @Override
    public final void cancelBulb() {
        androidx.activity.i_2 runnable = this.pendingAction;
        // Nothing happens unless a bulb exposure is running.
        if (!bulbActive) {
            return;
        }
        ((Handler)tag).removeCallbacks(runnable);
        pendingCallback = null;
        runnable.run();
        ((CameraView)sink).onBulbStopped();
    }

    @Override
    public final void startTimerCapture(int n, Callback tracking) {
        // The current shutter value is kept in savedShutter before the shutter property is
        // requested as -1 below.
        this.savedShutter = ((CameraDownloadController)this.camera).getPropertyValue(getShutterKey());
        if (((CameraView)sink).isLiveViewActive()) {
            ((CameraDownloadController)camera).stopLiveView(false);
        }
        ((CameraDownloadController)camera).requestPropertyValue(this.getShutterKey(), -1, null);
        ((Handler)this.tag).postDelayed(new RemoveTask(this, tracking, n, 3), 1000L);
    }

    @Override
    public final void refreshUi() {
        if (((CameraView)sink).isLiveViewActive()) {
            ((CameraDownloadController)this.camera).stopLiveView(false);
        }
        ((Handler)tag).postDelayed(new PauseRunnable(this, 0), 1000L);
    }

    @Override
    public final void queueCapture(Runnable task) {
        // The task is wrapped twice, MultiTaskRunnable (kind 7) inside CandidateSetting (kind 19),
        // and TransferCallback (kind 11) gets the result. The wrappers are built even when the
        // method then returns for a missing or disconnected camera.
        MultiTaskRunnable multiTaskRunnable = new MultiTaskRunnable(this, task, 7, false);
        CandidateSetting candidateSetting = new CandidateSetting(this, 19, multiTaskRunnable);
        CameraDownloadController cameraDownloadController = (CameraDownloadController)camera;
        if (cameraDownloadController == null) {
            return;
        }
        if (!cameraDownloadController.connected) {
            return;
        }
        if (((CameraView)sink).isLiveViewActive()) {
            ((CameraDownloadController)this.camera).stopLiveView(false);
        }
        ((Handler)this.tag).postDelayed(new TransferCallback(this, 11, candidateSetting), 1000L);
    }

    public NikonLegacyController(AppCompatActivity activity, CameraView cameraView, CameraDownloadController camera) {
        super(activity, cameraView, camera);
    }
}
