/*
 * Runnable that delivers two integers to a camera controller later, with mode choosing the target
 * type and what is sent. Mode 0 requests the target's shutter property with the first value. Mode
 * 1 requests property 7 on a ShootingSettingsPanel. In both cases the second value goes to a
 * ViewCallback that handles the reply. Any other mode writes both values directly into the
 * CameraController2's handler under keys -255 and -254.
 */
package app.camera;

import app.camera2.CameraController2;
import app.camera2.CameraDownloadController;

public final class DeferredCallback implements Runnable {
    public final Object target;

    public final int first;

    public final int second;

    /**
     * The target must match the mode's cast (RemoteCameraController for 0, ShootingSettingsPanel
     * for 1, CameraController2 otherwise), or run throws ClassCastException.
     */
    public DeferredCallback(Object t, int v1, int v2, int mode) {
        this.mode = mode;
        this.target = t;
        this.first = v1;
        this.second = v2;
    }

    public final int mode;
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                RemoteCameraController s = (RemoteCameraController) target;
                CameraDownloadController cam = (CameraDownloadController) s.camera;
                if (cam != null) {
                    short prop = s.getShutterKey();
                    int v1 = first;
                    int v2 = second;
                    // The second value is not sent to the camera; it travels in the callback,
                    // tagged 0 here and 1 in mode 1.
                    ViewCallback cb = new ViewCallback(v2, 0, s);
                    cam.requestPropertyValue(prop, v1, cb);
                }
                return;
            }
            case 1: {
                ShootingSettingsPanel c = (ShootingSettingsPanel) target;
                CameraDownloadController cam = (CameraDownloadController) c.camera;
                if (cam != null) {
                    short prop = 7;
                    int v1 = first;
                    int v2 = second;
                    ViewCallback cb = new ViewCallback(v2, 1, c);
                    cam.requestPropertyValue(prop, v1, cb);
                }
                return;
            }
            default: {
                CameraController2 l = (CameraController2) target;
                CameraDownloadController d = l.handler;
                // The first value is stored under key -255 and the second under key -254, in that
                // order.
                d.setPropertyValue(first, (short) -255);
                d.setPropertyValue(second, (short) -254);
                return;
            }
        }
    }
}
