/*
 * Builds a NikonZ5Controller with a fixed fourth argument of 1 and keeps its own variant number,
 * for which isCameraVariant answers true in every case.
 */
package app.camera;

import androidx.appcompat.app.AppCompatActivity;

import app.camera2.CameraDownloadController;

public final class ProxyController extends NikonZ5Controller {
    public final int variant2;

    public ProxyController(AppCompatActivity base, CameraView cameraView, CameraDownloadController cameraController, int i) {
        super(base, cameraView, cameraController, 1);
        this.variant2 = i;
    }

    @Override
    public final boolean isCameraVariant() {
        switch (this.variant2) {
            case 0: return true;
            default: return true;
        }
    }
}
