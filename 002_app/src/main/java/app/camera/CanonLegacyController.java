package app.camera;

import androidx.appcompat.app.AppCompatActivity;

import app.camera2.CameraDownloadController;

/**
 * Controller for the older EOS M bodies (EOS M10, M6, M3). They are driven like other Canon
 * bodies but have no EOS live-view property -11974 and no movie mode (see BasicCameraController).
 */
public class CanonLegacyController extends BasicCameraController {
    public final int variant;

    public CanonLegacyController(AppCompatActivity activity, CameraView view, CameraDownloadController controller, int variant) {
        super(activity, view, controller);
        this.variant = variant;
    }
}
