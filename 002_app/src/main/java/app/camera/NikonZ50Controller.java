/*
 * Nikon controller for the Z fc, Z 30 and Z50_2, which create() always builds with variant 1. It
 * keeps every variant-1 rule of NikonZ5Controller except live view magnification, where it always
 * uses the mapping NikonZ5Controller keeps for variant 0.
 */
package app.camera;

import app.camera2.CameraDownloadController;
import androidx.appcompat.app.AppCompatActivity;

public final class NikonZ50Controller extends NikonZ5Controller {
    @Override
    public final void onLiveViewStateChanged(int n) {
        // Level 1 writes 720 and level 2 writes 360; any other level, 0 included, writes 0 to the
        // same property.
        if (n == 1) {
            ((CameraDownloadController)camera).requestPropertyValue((short)-11843, 720, null);
            return;
        }
        if (n == 2) {
            ((CameraDownloadController)camera).requestPropertyValue((short)-11843, 360, null);
            return;
        }
        ((CameraDownloadController)camera).requestPropertyValue((short)-11843, 0, null);
    }

    public NikonZ50Controller(AppCompatActivity activity, CameraView cameraView, CameraDownloadController camera, int variant) {
        super(activity, cameraView, camera, variant);
    }
}
