package app.camera;

import app.camera2.CameraDownloadController;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Live-view controller for Fujifilm bodies. The Fuji driver (app.billing.BillingProbe) only lists,
 * reads and downloads images and reports no camera property as supported, so this controller
 * offers no camera-side shooting control: it is EmptyCameraSession (every setting key 0, every list empty).
 */
public final class FujiController extends EmptyCameraSession {
    public FujiController(AppCompatActivity host, CameraView view, CameraDownloadController cam) {
        super(host, view, cam);
    }
}
