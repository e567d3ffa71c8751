package b8;

import app.camera2.CameraDownloadController;
import app.camera2.CommandListener;

/**
 * Not a library class: an app lambda group R8 put under this package, picked by kind.
 * 9: a camera's device status is asked for (after a capture step), the listener gets the answer.
 */
public final class f_2 implements Runnable {
    public final CameraDownloadController camera;
    public final int kind;
    public final Object listener;

    public f_2(CameraDownloadController camera, int kind, Object listener) {
        this.camera = camera;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9:
                if (this.camera.connected) {
                    this.camera.requestStatus((CommandListener) this.listener);
                }
                return;
            default:
                throw new IllegalStateException("f_2 kind " + this.kind);
        }
    }
}
