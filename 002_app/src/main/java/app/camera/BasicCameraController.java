package app.camera;

import androidx.appcompat.app.AppCompatActivity;

import app.camera2.CameraDownloadController;

/**
 * Canon controller for bodies without the EOS live-view property -11974 and without movie mode.
 * SignInCoordinatorBase checks for this type: usesLiveView() and isVideoModeFlag() answer false,
 * so the constructor does not ask the camera for -11974.
 */
public class BasicCameraController extends SignInCoordinatorBase {
    public BasicCameraController(AppCompatActivity activity, CameraView view, CameraDownloadController controller) {
        super(activity, view, controller);
    }
}
