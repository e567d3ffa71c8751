package app.camera;

import app.camera2.CommandListener;

// Camera responses to a controller's requests; the kind says which request.
public final class ControllerCallback implements CommandListener {
    public final RemoteCameraController controller;
    public final int kind;

    public ControllerCallback(RemoteCameraController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onCommand(short status) {
        switch (this.kind) {
            case 3: {
                // The last step of a shutter bracket (the shutter value set back): the screen shows the camera's values again.
                final CameraView view = (CameraView) this.controller.sink;
                if (view != null) {
                    this.controller.postToUi(view::refresh);
                }
                return;
            }
            default:
                throw new IllegalStateException("ControllerCallback kind " + this.kind);
        }
    }
}
