/*
 * Status callback chain for viewfinder errors. Modes 0 and 1 each send status again, with the next
 * mode, when the reply is not 0x2001. Mode 2 then reports "ViewFinderOnError" with a description
 * of that reply. So three non-0x2001 replies in a row produce one event, while a 0x2001 reply at
 * any step stops the chain silently. Any other mode calls runWhenReady with null on a 0x2001
 * reply.
 */
package app.camera;

import app.camera2.CameraDownloadController;
import app.camera2.CommandListener;

public final class ViewFinderErrorListener implements CommandListener {
    public final int mode;
    public final RemoteCameraController owner;

    public ViewFinderErrorListener(RemoteCameraController target, int mode) {
        this.mode = mode;
        this.owner = target;
    }

    @Override
    public final void onCommand(short status) {
        switch (mode) {
            case 0: {
                if (status == 0x2001) {
                    return;
                }
                RemoteCameraController s = owner;
                CameraDownloadController cam = (CameraDownloadController) s.camera;
                if (cam != null) {
                    // A missing controller ends the chain at this step without any event.
                    cam.sendStatus(new ViewFinderErrorListener(s, 1));
                }
                return;
            }
            case 1: {
                if (status != 0x2001) {
                    RemoteCameraController s = owner;
                    CameraDownloadController cam = (CameraDownloadController) s.camera;
                    if (cam != null) {
                        cam.sendStatus(new ViewFinderErrorListener(s, 2));
                    }
                }
                return;
            }
            case 2: {
                RemoteCameraController s = owner;
                if (status == 0x2001) {
                    return;
                }
                // Only the third status is described; the two earlier ones are not kept.
                s.reportEventWithValue("ViewFinderOnError", packet.ByteReader.describe(status));
                return;
            }
            default: {
                RemoteCameraController s = owner;
                if (status == 0x2001) {
                    // Only a 0x2001 reply reaches runWhenReady here; any other reply does nothing.
                    s.runWhenReady(null);
                }
                return;
            }
        }
    }
}
