package app.camera;

import app.camera2.CameraController;

public final class ProxyController extends NikonZ5Controller {
    public final int variant2;

    public ProxyController(app.ui.BaseActivity base, CameraView cameraView, CameraController cameraController, int i) {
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
