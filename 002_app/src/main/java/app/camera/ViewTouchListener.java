/*
 * Touch listener whose kind picks one of two behaviours for its target. Kind 0 holds a
 * depth-of-field preview on a SignInCoordinatorBase camera while the finger is down. Any other
 * kind tracks taps on a HitBoard to tell double taps from single ones. Both paths return false, so
 * the view still handles the touch itself.
 */
package app.camera;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.camera2.CameraDownloadController;
import camera.CameraSetting;
import board.HitBoard;

public final class ViewTouchListener implements View.OnTouchListener {
    public final int kind;
    /**
     * A SignInCoordinatorBase for kind 0 and a HitBoard otherwise; the cast in onTouch throws
     * ClassCastException if kind and target disagree.
     */
    public final Object target;

    public ViewTouchListener(int n, Object target) {
        this.kind = n;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            default: {
                HitBoard hitBoard = (HitBoard)target;
                // Only ACTION_UP (1) counts as a tap.
                if (motionEvent.getAction() == 1) {
                    long uptimeMillis = SystemClock.uptimeMillis() - hitBoard.lastTapTime;
                    // The flag is cleared when more than 300 ms have passed since the last tap, or
                    // when the clock reads earlier than it, so onTap sees isDoubleTap true only
                    // within 300 ms of the previous tap. Example: taps at 1000 and 1200 ms are 200
                    // apart, so the flag set after the first tap stays true; a third tap at 1600
                    // is 400 later and clears it.
                    if (uptimeMillis < 0L || uptimeMillis > 300L) {
                        hitBoard.isDoubleTap = false;
                    }
                    hitBoard.onTap();
                    hitBoard.isDoubleTap = true;
                    hitBoard.lastTapTime = SystemClock.uptimeMillis();
                }
                return false;
            }
            case 0: {
                SignInCoordinatorBase CanonCameraControl = (SignInCoordinatorBase)target;
                // Without a camera the touch is ignored.
                if ((CameraDownloadController)CanonCameraControl.camera == null) {
                    return false;
                }
                int action = motionEvent.getAction();
                // ACTION_DOWN (0) sets the property to 1 and ACTION_UP (1) sets it back to 0, so
                // the preview lasts as long as the press. Other actions, such as ACTION_CANCEL,
                // change nothing.
                if (action == 0) {
                    CanonCameraControl.reportEvent("Dof Prev");
                    CameraDownloadController cameraDownloadController = (CameraDownloadController)CanonCameraControl.camera;
                    CameraSetting isoAuto = CameraSetting.Iso_Auto;
                    cameraDownloadController.requestPropertyValue((short)-11854, 1, null);
                } else if (action == 1) {
                    CameraDownloadController cameraDownloadController = (CameraDownloadController)CanonCameraControl.camera;
                    CameraSetting isoAuto = CameraSetting.Iso_Auto;
                    cameraDownloadController.requestPropertyValue((short)-11854, 0, null);
                }
            }
        }
        return false;
    }
}
