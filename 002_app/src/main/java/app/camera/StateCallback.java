/*
 * Reacts to the response code of a camera command, picking one of seven branches by the kind fixed
 * at construction. Most branches act only when the code is 8193, the OK code. The follow-ups send
 * further property requests, releases or delayed steps to the same device. Kinds 2 and 3 work as a
 * pair: kind 2 schedules a new kind-3 instance on the owner's Handler one second later, and kind 3
 * then checks whether the device is still connected.
 */
package app.camera;

import android.os.Handler;

import app.camera2.CameraDownloadController;
import app.camera2.CommandListener;
import app.camera2.ErrorTask;
import app.camera2.PreviewTask;

public final class StateCallback implements CommandListener {

    /**
     * Selects the branch in onCommand; any value outside 0 to 5 runs the default branch.
     */
    public final int kind;

    public final ExposureSimController owner;

    public final CameraDownloadController device;

    public StateCallback(ExposureSimController owner, CameraDownloadController device, int kind) {
        super();

        this.kind = kind;
        this.owner = owner;
        this.device = device;

    }

    @Override
    public final void onCommand(short cmd) {
        // 8193 (0x2001) is the PTP "OK" response code
        ExposureSimController synController;
        switch (this.kind) {
            case 0:
                synController = this.owner;
                // Only an OK response sets the override flag and sends the request; any other code
                // leaves the flag as it is and sends nothing.
                if (cmd == ((short) 8193)) {
                    synController.exposureComp_Override = true;
                    callbacks.CommandCallback descriptor = new callbacks.CommandCallback(13);
                    this.device.requestPropertyValue((short) -11861, 0, descriptor);
                }
                return;
            case 1:
                // Kind 1 needs the owner to be a RemoteCameraController, or this cast throws
                // ClassCastException.
                RemoteCameraController remoteController = (RemoteCameraController) this.owner;
                if (cmd != ((short) 8193)) {
                    remoteController.reportEvent("Expcomp_Not_Supported");
                    return;
                } else {
                    callbacks.CommandCallback descriptor = new callbacks.CommandCallback(13);
                    this.device.requestPropertyValue((short) 20496, 0, descriptor);
                    return;
                }
            case 2: {
                CameraDownloadController controller = this.device;
                // This branch runs whatever the response code is. The request is sent with a null
                // listener, so no reply to it is handled here.
                controller.sendRequest((short) -28149, null, false);
                synController = this.owner;
                synController.movRecProhibited = false;
                StateCallback followUp = new StateCallback(synController, controller, 3);
                ((Handler) synController.tag).postDelayed(new b8.f_2(controller, 9, followUp), 1000L);
                return;
            }
            case 3: {
                CameraDownloadController controller = this.device;
                // The connection can drop during the one-second delay, so the release is skipped
                // when the device is no longer connected.
                if (controller.connected) {
                    synController = this.owner;
                    CameraSettingsListener listener = new CameraSettingsListener(synController, 19);
                    synController.releaseFeature(controller, listener);
                }
                return;
            }
            case 4:
                synController = this.owner;
                if (cmd == ((short) 8193)) {
                    CameraDownloadController controller = this.device;
                    if (controller != null && controller.connected) {
                        // The connected flag is checked again before each post because it can
                        // change between steps. The final request is still sent after both posts.
                        if (controller.connected) {
                            controller.postToDispatcher(new ErrorTask(controller, (short) -12124, 9));
                        }
                        if (controller.connected) {
                            controller.postToDispatcher(new PreviewTask(controller, null, 2));
                        }
                        CameraSettingsListener listener = new CameraSettingsListener(synController, 20);
                        controller.sendRequest((short) -28150, listener, false);
                    }
                } else {
                    // A failed response clears the pending flag, so the owner is not left waiting
                    // for a result that will never arrive.
                    synController.pending = false;
                }
                break;
            case 5: {
                CameraDownloadController connection = (CameraDownloadController) this.owner.camera;
                // Reads through the owner's camera rather than this.device. With no camera, or a
                // property reading of 0, the value is 1; any other reading, for example 2, gives
                // 3.
                int v = connection == null || connection.getPropertyValue((short) -12096) == 0 ? 1 : 3;
                this.device.requestPropertyValue((short) 20504, v, null);
                break;
            }
            default: {
                synController = this.owner;
                // A NikonLegacyController owner sends 1 and any other owner sends 0.
                int v = synController instanceof NikonLegacyController ? 1 : 0;
                this.device.requestPropertyValue((short) -12021, v, null);
            }
        }
    }
}
