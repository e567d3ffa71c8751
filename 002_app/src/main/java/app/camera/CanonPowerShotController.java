package app.camera;

import androidx.appcompat.app.AppCompatActivity;

import app.camera2.CameraDownloadController;

/**
 * Controller for Canon PowerShot compacts other than the G series: Canon PTP without the EOS
 * live-view property -11974 and without movie mode (see BasicCameraController).
 */
public class CanonPowerShotController extends BasicCameraController {
    public CanonPowerShotController(AppCompatActivity activity, CameraView view, CameraDownloadController controller) {
        super(activity, view, controller);
    }
}
