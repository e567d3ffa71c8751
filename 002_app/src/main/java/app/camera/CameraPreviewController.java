/*
 * Variant of the exposure simulation controller that reports itself as never ready and uses two
 * columns. Starting live view writes 0 to one camera property with a completion callback. Each
 * later state change writes that same property again: 0x400 for state 1, 0x200 for state 2 and 0
 * otherwise.
 */
package app.camera;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Handler;

import app.tasks.ActionRunnable;
import app.camera2.CameraDownloadController;

public final class CameraPreviewController extends ExposureSimController {
    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void requestLiveViewStart() {
        ((CameraDownloadController) this.camera).requestPropertyValue((short) -11843, 0, new ActionCallback(3, this));
    }

    @Override
    public final void onLiveViewStateChanged(int i) {
        // The old state is tested before it is overwritten, so the action is posted only on a
        // change from 0 to 1 while a timer focus mode is set.
        if (this.liveViewState == 0 && i == 1
                && isTimerMode(((CameraDownloadController) this.camera).getPropertyValue(getFocusModeKey()))) {
            ((Handler) this.tag).post(new ActionRunnable(12, this));
        }
        this.liveViewState = i;
        if (i == 1) {
            ((CameraDownloadController) this.camera).requestPropertyValue((short) -11843, 0x400, null);
        } else if (i == 2) {
            ((CameraDownloadController) this.camera).requestPropertyValue((short) -11843, 0x200, null);
        } else {
            ((CameraDownloadController) this.camera).requestPropertyValue((short) -11843, 0, null);
        }
    }

    @Override
    public final int getColumnCount() {
        return 2;
    }

    public CameraPreviewController(AppCompatActivity baseActivity, CameraView cameraView, CameraDownloadController cameraDownloadController) {
        super(baseActivity, cameraView, cameraDownloadController);
    }
}
