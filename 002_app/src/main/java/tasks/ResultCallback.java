package tasks;

import android.os.Handler;
import android.util.Log;

import app.camera.CameraView;
import app.camera.ExposureSimController;
import app.camera2.CommandListener;
import packet.ByteReader;

// Camera responses that hand on to a task; the kind says which.
public final class ResultCallback implements CommandListener {
    public final Object owner;
    public final int kind;
    public final Object target;

    public ResultCallback(Object owner, int kind, Object target) {
        this.owner = owner;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCommand(short status) {
        switch (this.kind) {
            case 18: {
                // Nikon capture (in media or open capture) answered: the deferred task runs on the UI thread.
                ExposureSimController controller = (ExposureSimController) this.owner;
                Handler handler = (Handler) controller.tag;
                if (status == 8193) {
                    if (handler != null) {
                        handler.post((Runnable) this.target);
                    }
                    return;
                }
                Log.w("Lv-Nikon", "capture refused: " + ByteReader.describe(status));
                controller.pending = false;
                CameraView view = (CameraView) controller.sink;
                if (handler != null && view != null) {
                    handler.post(view::resetCapture);
                }
                return;
            }
            default:
                throw new IllegalStateException("ResultCallback kind " + this.kind);
        }
    }
}
