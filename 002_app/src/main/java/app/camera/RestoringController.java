package app.camera;

import androidx.appcompat.app.AppCompatActivity;

import app.camera2.CameraDownloadController;

/**
 * Canon controller for bodies whose PTP property -11831 must be off while the phone drives them.
 * SignInCoordinatorBase checks for this type: on connect (and whenever the camera turns it back on)
 * it writes -11831 = 0 and remembers that in autoFocusLocked; release() writes it back to 1, so the
 * camera's own setting is restored when the session ends.
 */
public class RestoringController extends SignInCoordinatorBase {
    public RestoringController(AppCompatActivity activity, CameraView view, CameraDownloadController controller) {
        super(activity, view, controller);
    }
}
