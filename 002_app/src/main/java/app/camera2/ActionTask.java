/*
 * Runs one camera action chosen by kind. Most kinds copy state held by the CameraController
 * session into the host's property table through setPropertyValue or setPropertyOptions. Kind 0
 * asks the camera to cancel touch autofocus. Kinds 2, 5 and 9 clear the marks on the handles keyed
 * in pendingPaths. Kinds 3, 4 and 8 publish a current value together with its option list. Any
 * kind outside 0 to 9 falls to the default branch.
 */
package app.camera2;

import camera.CameraController;

import camera.rpc.CameraEvent;
import camera.rpc.WhiteBalanceSetting;
import settings.CandidateSetting;

import java.util.ArrayList;
import java.util.Set;

public final class ActionTask implements Runnable {

    private final int kind;
    private final CameraController session;

    public ActionTask(CameraController session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The cancel call is made only when the camera lists that API action, and any
                // exception it throws is swallowed, so the task ends quietly either way.
                if (session.hasApiAction("cancelTouchAFPosition")) {
                    try {
                        session.apiClient.cancelTouchAutoFocus();
                    } catch (Exception ignored) {}
                }
                return;
            case 1:
                // setPropertyValue takes the value first and the property code second, so this
                // stores 0 under code 2; the default branch stores 1 and kind 6 stores the
                // remoteShooting flag under the same code.
                session.host.setPropertyValue(0, (short) 2);
                return;
            case 2: {
                CameraDownloadController host = session.host;
                for (Integer handle : (Set<Integer>) session.pendingPaths.keySet()) {
                    int value = handle;
                    // remove finds an entry only if HandleKey equality matches this freshly built
                    // key; the handle is unmarked on the next line even when nothing was removed.
                    host.pendingHandles.remove(new HandleKey(value, null));
                    host.setHandleMarked(handle, false);
                }
                return;
            }
            case 3: {
                CameraDownloadController host = session.host;
                WhiteBalanceSetting setting = session.whiteBalance;
                // With no white-balance setting, neither code 9 nor code 10 is touched.
                if (setting != null) {
                    host.setPropertyOptions((short) 9, (String) setting.mode, (ArrayList) setting.modeOptions);
                    host.setValueOptions((short) 10, (ArrayList) session.whiteBalance.temperatureOptions);
                    host.setPropertyValue(session.whiteBalance.value, (short) 10);
                }
                return;
            }
            case 4: {
                CandidateSetting candidate = session.stillQuality;
                if (candidate != null) {
                    session.host.setPropertyOptions((short) 15, (String) candidate.value, (ArrayList) candidate.candidates);
                }
                return;
            }
            case 5: {
                CameraDownloadController host = session.host;
                for (Integer handle : (Set<Integer>) session.pendingPaths.keySet()) {
                    int value = handle;
                    host.pendingHandles.remove(new HandleKey(value, null));
                    host.setHandleMarked(handle, false);
                }
                return;
            }
            case 6:
                session.host.setPropertyValue(session.remoteShooting ? 1 : 0, (short) 2);
                return;
            case 7:
                session.host.setPropertyValue(0, (short) 20);
                return;
            case 8: {
                CameraDownloadController host = session.host;
                CameraEvent event = session.cameraState;
                host.setPropertyOptions((short) 19, event.shootMode, event.shootModeCandidates);
                return;
            }
            case 9:
                for (Integer handle : (Set<Integer>) session.pendingPaths.keySet()) {
                    session.host.setHandleMarked(handle, false);
                }
                return;
            default:
                session.host.setPropertyValue(1, (short) 2);
        }
    }
}
