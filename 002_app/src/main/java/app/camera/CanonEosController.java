package app.camera;

import androidx.appcompat.app.AppCompatActivity;

import app.camera2.CameraDownloadController;

/**
 * Canon EOS-protocol controller for EOS M bodies (variant 0), entry/older EOS DSLRs (variant 1:
 * 1300D, 2000D, 4000D, 7D, 550D, 400D...) and PowerShot G compacts (variant 2), the same model
 * groups CameraController2.createDriver gives CommandVariant drivers. Like RestoringController it
 * switches property -11831 off for the session and restores it on release.
 */
public class CanonEosController extends RestoringController {
    public final int variant;

    public CanonEosController(AppCompatActivity activity, CameraView view, CameraDownloadController controller, int variant) {
        super(activity, view, controller);
        this.variant = variant;
    }
}
