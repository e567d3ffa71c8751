package app.camera;

import android.util.Log;

import app.camera2.CommandListener;
import packet.ByteReader;

// Responses to Canon controller operations; the kind says which operation.
public final class ConnectRunnable2 implements CommandListener {
    public final SignInCoordinatorBase owner;
    public final int kind;

    public ConnectRunnable2(SignInCoordinatorBase owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onCommand(short status) {
        switch (this.kind) {
            case 0: {
                // The live view mode was reset: the screen shows the camera's settings again.
                if (status != 8193) {
                    Log.w("Lv-Canon", "live view mode reset: " + ByteReader.describe(status));
                }
                final CameraView view = (CameraView) this.owner.sink;
                if (view != null) {
                    this.owner.postToUi(view::refresh);
                }
                return;
            }
            default:
                throw new IllegalStateException("ConnectRunnable2 kind " + this.kind);
        }
    }
}
