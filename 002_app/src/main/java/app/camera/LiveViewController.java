/*
 * Drives a camera's live view and exposure simulation by reading and writing numeric properties
 * through a CameraDownloadController. The constructor subscribes to properties -11843 and -11909.
 * Live-view state changes then write a mode value to -11843, and the exposure-simulation toggle
 * reads and writes -11909. Pause and resume wrap the superclass calls with operation -28478, and
 * several overrides return fixed values. buildOptionList picks one of two fixed integer lists
 * based on property -12202.
 */
package app.camera;

import androidx.appcompat.app.AppCompatActivity;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;

import app.camera2.CameraDownloadController;
import app.tasks.ActionRunnable;
import callbacks.CommandCallback;

public class LiveViewController extends ExposureSimController {
    /**
     * Set only by initViews, after the superclass finishes, and reported by isReady.
     */
    public boolean prepared;

    @Override
    public void onLiveViewStateChanged(int newState) {
        int previous = this.liveViewState;
        // Only the change from state 0 to 1 can post ActionRunnable 15, and only when the current
        // focus-mode property counts as timer mode. The old state must be read before it is
        // overwritten below.
        if (previous == 0 && newState == 1) {
            CameraDownloadController controller = (CameraDownloadController) this.camera;
            if (isTimerMode(controller.getPropertyValue(getFocusModeKey()))) {
                Handler handler = (Handler) this.tag;
                handler.post(new ActionRunnable(15, this));
            }
        }
        this.liveViewState = newState;
        // State 1 writes 1024, state 2 writes 512, anything else 0.
        if (newState == 1) {
            CameraDownloadController controller = (CameraDownloadController) this.camera;
            controller.requestPropertyValue((short) -11843, 1024, null);
        }
        else if (newState == 2) {
            CameraDownloadController controller = (CameraDownloadController) this.camera;
            controller.requestPropertyValue((short) -11843, 512, null);
        }
        else {
            CameraDownloadController controller = (CameraDownloadController) this.camera;
            controller.requestPropertyValue((short) -11843, 0, null);
        }
    }

    public LiveViewController(AppCompatActivity base, CameraView cameraView, CameraDownloadController cameraController) {
        super(base, cameraView, cameraController);
        cameraController.requestProperty((short) -11843, new CommandCallback(13));
        cameraController.requestProperty((short) -11909, new CommandCallback(13));
    }

    @Override
    public final boolean isReady() {
        return this.prepared;
    }

    @Override
    public final int getStepCount(boolean zoomIn) {
        return STEP_COUNT;
    }

    @Override
    public final boolean shouldDelay(int focusMode, short afArea) {
        return false;
    }

    @Override
    public final boolean allowLiveViewDelay() {
        return false;
    }

    @Override
    public final Bitmap applyPreview(Bitmap source) {
        return source;
    }

    /**
     * Writes 0 to -11843, the same value onLiveViewStateChanged writes for any state other than 1
     * or 2, and passes the reply to ActionCallback 6.
     */
    @Override
    public final void requestLiveViewStart() {
        ((CameraDownloadController)this.camera).requestPropertyValue((short) -11843, 0, new ActionCallback(6, this));
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.prepared = true;
    }

    @Override
    public final boolean isAltCompression() {
        return true;
    }

    @Override
    public final boolean hasAdvancedLive() {
        return true;
    }

    @Override
    public final short getExposureSimKey() {
        return -11909;
    }

    @Override
    public final boolean isExposureSimEnabled() {
        // Returns false when there is no controller; otherwise returns true only when -11909 reads
        // exactly 1, so any other value counts as off.
        CameraDownloadController controller = (CameraDownloadController)this.camera;
        if (controller == null) {
            return false;
        }
        return controller.getPropertyValue((short) -11909) == 1;
    }

    @Override
    public final void pauseLiveView() {
        super.pauseLiveView();
        ((CameraDownloadController)this.camera).sendOperation((short) -28478, 0, null, true);
    }

    @Override
    public short getFocusModeKey() {
        // Uses -11782 only while an override is active and focusMode_Override is set, otherwise
        // 20490. The chosen key also feeds the timer-mode check in onLiveViewStateChanged.
        return isOverrideActive() && focusMode_Override
                ? (short) -11782
                : (short) 20490;
    }

    @Override
    public final float getScale() {
        return 7.5f;
    }

    @Override
    public final void setExposureSimEnabled(boolean enabled) {
        CameraDownloadController controller = (CameraDownloadController)this.camera;
        if (controller == null) {
            return;
        }
        controller.requestPropertyValue((short) -11909, enabled ? 1 : 0, null);
    }

    @Override
    public final boolean isSessionReady() {
        return true;
    }

    @Override
    public final boolean isWrapper() {
        return true;
    }

    @Override
    public final void resumeLiveView() {
        ((CameraDownloadController)this.camera).sendOperation((short) -28478, 1, null, true);
        super.resumeLiveView();
    }

    @Override
    public final int getColumnCount() {
        return 2;
    }

    @Override
    public short getAfAreaKey() {
        // Same pattern as getFocusModeKey: -11784 under an active override with afArea_Override
        // set, otherwise 20508.
        return isOverrideActive() && afArea_Override
                ? (short) -11784
                : (short) 20508;
    }

    @Override
    public ArrayList buildOptionList() {
        // Used when property -12202 reads 0 or -1.
        Integer[] list = new Integer[10];
        list[0] = -1;
        list[1] = 0;
        list[2] = 2;
        list[3] = 3;
        list[4] = 3;
        list[5] = 4;
        list[6] = 4;
        list[7] = 4;
        list[8] = 5;
        list[9] = 5;

        // Used for any other value of property -12202.
        Integer[] list2 = new Integer[7];
        list2[0] = -1;
        list2[1] = 1;
        list2[2] = 3;
        list2[3] = 4;
        list2[4] = 4;
        list2[5] = 5;
        list2[6] = 5;

        ArrayList<Integer> entry = new ArrayList<Integer>();
        // When bracketSupported is false the method returns null rather than an empty list, so
        // callers must check for null.
        boolean timerMode = this.bracketSupported;
        if (!timerMode) {
            return null;
        }
        CameraDownloadController controller = (CameraDownloadController)this.camera;
        int value = controller.getPropertyValue((short)-12202);
        // A reading of 0 or -1 selects the ten-entry list. For example, a reading of 0 yields -1,
        // 0, 2, 3, 3, 4, 4, 4, 5, 5, while a reading of 2 yields -1, 1, 3, 4, 4, 5, 5.
        boolean hasBitmap = (value == 0) || (value == -1);
        int idx = 0;
        if (hasBitmap) {
            for (Integer v : list) {
                entry.add(v);
                // The break fires after the tenth add, when idx was 9, which is also the end of
                // the array, so every entry is copied. The seven-entry loop below works the same
                // way with 6.
                if (idx++ >= 9) {
                    break;
                }
            }
        }
        else {
            for (Integer v : list2) {
                entry.add(v);
                if (idx++ >= 6) {
                    break;
                }
            }
        }
        return entry;
    }

    /**
     * Returned by getStepCount for both zoom directions.
     */
    private static final int STEP_COUNT = 1;

}
