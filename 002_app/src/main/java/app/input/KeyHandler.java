package app.input;

import app.camera.RemoteCameraController;

// Holds the controller whose shutter the hardware keys work.
public final class KeyHandler {
    public final RemoteCameraController controller;

    public KeyHandler(RemoteCameraController controller) {
        this.controller = controller;
    }
}
