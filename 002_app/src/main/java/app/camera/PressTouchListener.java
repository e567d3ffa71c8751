/*
 * Turns presses on a view into paired camera requests for a ShootingSettingsPanel. One request
 * code goes out when a touch starts and its partner when the touch ends, with the pair chosen by
 * kind. Requests go through the panel's camera controller without a callback, and nothing is sent
 * while the panel has no camera.
 */
package app.camera;

import android.view.MotionEvent;
import android.view.View;

import app.camera2.CameraDownloadController;

public final class PressTouchListener implements View.OnTouchListener {

    // Variant selector:
    //   0 = request 0x000B on press, 0x000C on release
    //   other = request 0x000D on press, 0x000E on release
    public final int kind;

    // Back-reference to ShootingSettingsPanel.
    public final ShootingSettingsPanel session;

    public PressTouchListener(ShootingSettingsPanel session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ShootingSettingsPanel controller = this.session;
        switch (kind) {
            case 0:
                if (controller.camera != null) {
                    int action = event.getAction();
                    // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP. Moves, cancels and
                    // other actions send nothing, so a cancelled touch never sends the release
                    // code.
                    if (action != 0) {
                        if (action == 1) {
                            CameraDownloadController cam = (CameraDownloadController) controller.camera;
                            cam.sendRequest((short) 0x000C, null, false);
                        }
                    } else {
                        CameraDownloadController cam = (CameraDownloadController) controller.camera;
                        cam.sendRequest((short) 0x000B, null, false);
                    }
                }
            break;

            default:
                if (controller.camera != null) {
                    int action = event.getAction();
                    if (action != 0) {
                        if (action == 1) {
                            CameraDownloadController cam = (CameraDownloadController) controller.camera;
                            cam.sendRequest((short) 0x000E, null, false);
                        }
                    } else {
                        CameraDownloadController cam = (CameraDownloadController) controller.camera;
                        cam.sendRequest((short) 0x000D, null, false);
                    }
                }
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own click and press handling
        // still runs.
        return false;
    }
}
