package connection;

import app.camera.RemoteCameraController;
import app.camera2.CameraDownloadController;

// The Canon Speedlite settings (camera property 0xD1CB, a packed word array) of the camera a controller drives.
public final class CameraHolder {
    // Speedlite property: header words as the dialog's other setters send them.
    public static final short SPEEDLITE_PROPERTY = (short) -11829;

    public final RemoteCameraController controller;

    public CameraHolder(RemoteCameraController controller) {
        this.controller = controller;
    }

    // Flash mode: 1 = manual (the power factor is set), 2 = E-TTL (the exposure compensation is set).
    public final void setMode(int mode) {
        CameraDownloadController camera = (CameraDownloadController) controller.camera;
        if (camera == null || !camera.connected) {
            return;
        }
        int modeWord = mode == 1 ? 0x11104 : 0x1104;
        camera.sendPropertyValues(SPEEDLITE_PROPERTY, new int[]{0x34, modeWord, 0x100, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, null);
        controller.reportEventWithValue("set flash mode", mode == 1 ? "M" : "TTL");
    }

    // Sync: 1 = first curtain, 2 = second curtain, 3 = high speed (the bits the dialog reads back).
    public final void setSubMode(int sync) {
        CameraDownloadController camera = (CameraDownloadController) controller.camera;
        if (camera == null || !camera.connected) {
            return;
        }
        int syncBits = sync == 2 ? 0x400000 : sync == 3 ? 0x800000 : 0;
        int modeWord = (camera.readProperty(0, SPEEDLITE_PROPERTY) & 0xf0000) == 0x10000 ? 0x11104 : 0x1104;
        camera.sendPropertyValues(SPEEDLITE_PROPERTY, new int[]{0x34, modeWord, 0x200, 0, syncBits, 0, 0, 0, 0, 0, 0, 0, 0}, null);
        controller.reportEventWithValue("set flash sync", "" + sync);
    }
}
