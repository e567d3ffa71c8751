package app.tasks;

import android.app.ProgressDialog;

import app.camera.RemoteCameraController;
import app.camera.RetryCallback;
import app.camera.ShootingSettingsPanel;
import app.camera2.CameraDownloadController;
import com.ralrovik.cameraconnectcast.LiveViewActivity;
import transfer.TransferCallback;

// Runnables posted to a handler; the kind says which task runs on which target.
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                retry(5);
                return;
            case 8:
                retry(4);
                return;
            case 9:
                retry(3);
                return;
            case 10:
                retry(1);
                return;
            case 12:
            case 15: {
                // Live view came up with continuous AF (Nikon D780 12, Nikon Z 15): start focusing.
                ((RemoteCameraController) this.target).pressShutter();
                return;
            }
            case 14:
                // The watch/preview refresh runs again.
                ((Runnable) this.target).run();
                return;
            case 16: {
                // The bulb time is over: end the Sony bulb exposure.
                ShootingSettingsPanel panel = (ShootingSettingsPanel) this.target;
                CameraDownloadController camera = (CameraDownloadController) panel.camera;
                if (camera != null && camera.connected) {
                    camera.sendRequest((short) 16, null, true);
                }
                return;
            }
            case 20: {
                // No Wi-Fi connection within the timeout: the progress dialog goes away.
                ProgressDialog dialog = (ProgressDialog) this.target;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            }
            case 23: {
                // A bulb exposure held on the shutter was ended: the full progress circle clears once the camera
                // has done the transactions queued before (the end of the exposure).
                LiveViewActivity activity = ((app.listeners.ShutterTouchListener) this.target).activity;
                if (activity.cameraController != null) {
                    activity.cameraController.runWhenReady(() -> activity.captureProgress.setProgress(0.0f));
                }
                return;
            }
            case 24: {
                // The periodic live view event poll is done: the controls show the new settings.
                LiveViewActivity activity = ((app.listeners.LiveViewTask2) this.target).activity;
                if (!activity.isFinishing()) {
                    activity.refreshWheels();
                    activity.updateSettingIcons();
                    activity.refreshUi();
                }
                return;
            }
            case 27: {
                // The photo booth's slideshow has shown its last shot: the booth shows its live image again.
                com.ralrovik.cameraconnectcast.PhotoBoothActivity booth = ((app.listeners.PhotoBoothTask) this.target).activity;
                booth.pager.setVisibility(android.view.View.GONE);
                booth.pagerShown = false;
                return;
            }
            case 29: {
                // Three seconds after a product was tapped, its row takes clicks again.
                ((app.listeners.SkuClickListener) this.target).clickable = true;
                return;
            }
            default:
                throw new IllegalStateException("ActionRunnable kind " + this.kind);
        }
    }

    // Sends the Canon release step of the retry callback again (it counts the attempts).
    private void retry(int step) {
        RetryCallback callback = (RetryCallback) this.target;
        if (callback.owner.camera != null) {
            new TransferCallback(callback.owner, step, callback).run();
        }
    }
}
