/*
 * Copies one field of a CameraEvent into the session host's property table in one of two shapes. A
 * single value goes through setPropertyValue(value, code). A current value with its option list
 * goes through setPropertyOptions(code, value, options).
 */
package app.camera2;

import camera.CameraController;

import camera.rpc.CameraStates;
import camera.rpc.CameraEvent;

public final class ParamSendTask implements Runnable {

    private final int kind;
    private final CameraEvent settings;
    private final CameraController session;

    public ParamSendTask(CameraController session, CameraEvent settings, int kind) {
        this.kind = kind;
        this.session = session;
        this.settings = settings;
    }

    /** Pushes one setting of the event, chosen by kind, to the host's property table. */
    @Override
    public final void run() {
        switch (kind) {
            case 0: session.host.setPropertyOptions((short) 4, settings.exposureMode, settings.exposureModeCandidates); return;
            case 1: session.host.setPropertyValue(settings.exposureCompensation, (short) 7); return;
            // Only the mode comes from the event; the option list is read back from the host's
            // current entry for code 9, so it stays as it was.
            case 2: session.host.setPropertyOptions((short) 9, settings.whiteBalanceMode, session.host.getPropertyOptions((short) 9)); return;
            case 3: session.host.setPropertyValue(settings.colorTemperature, (short) 10); return;
            case 4: session.host.setPropertyValue(settings.recordableImages, (short) 12); return;
            case 5: session.host.setPropertyValue(settings.batteryLevel, (short) 11); return;
            case 6: session.host.setPropertyOptions((short) 19, settings.shootMode, settings.shootModeCandidates); return;
            // Boolean flags are stored as 1 for true and 0 for false, here and in kind 8.
            case 7: session.host.setPropertyValue(settings.liveviewStatus ? 1 : 0, (short) 1); return;
            case 8: session.host.setPropertyValue(settings.zoomAvailable ? 1 : 0, (short) 20); return;
            // The status is paired with the fixed CameraStates.STATE_NAMES list rather than a list
            // carried by the event.
            case 9: session.host.setPropertyOptions((short) 18, settings.status, CameraStates.STATE_NAMES); return;
            case 10: session.host.setPropertyOptions((short) 3, settings.currentShutter, settings.shutterOptions); return;
            case 11: session.host.setPropertyOptions((short) 6, settings.fNumber, settings.fNumberCandidates); return;
            case 12: session.host.setPropertyOptions((short) 14, settings.focusMode, settings.focusModeCandidates); return;
            case 13: session.host.setPropertyOptions((short) 15, settings.stillQuality, settings.stillQualityCandidates); return;
            // Kind 14 and any other unlisted kind publish the ISO value and its candidates under
            // code 5.
            default: session.host.setPropertyOptions((short) 5, settings.isoSpeedRate, settings.isoSpeedRateCandidates); return;
        }
    }
}
