package app.camera2;

import camera.CameraController;

import camera.rpc.CameraDefaults;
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
            case 0: session.host.setPropertyOptions((short) 4, settings.prop4, settings.prop4Options); return;
            case 1: session.host.setPropertyValue(settings.prop7, (short) 7); return;
            case 2: session.host.setPropertyOptions((short) 9, settings.prop9, session.host.getPropertyOptions((short) 9)); return;
            case 3: session.host.setPropertyValue(settings.prop10, (short) 10); return;
            case 4: session.host.setPropertyValue(settings.prop12, (short) 12); return;
            case 5: session.host.setPropertyValue(settings.prop11, (short) 11); return;
            case 6: session.host.setPropertyOptions((short) 19, settings.prop19, settings.prop19Options); return;
            case 7: session.host.setPropertyValue(settings.prop1 ? 1 : 0, (short) 1); return;
            case 8: session.host.setPropertyValue(settings.prop20 ? 1 : 0, (short) 20); return;
            case 9: session.host.setPropertyOptions((short) 18, settings.prop18, CameraDefaults.EMPTY); return;
            case 10: session.host.setPropertyOptions((short) 3, settings.prop3, settings.prop3Options); return;
            case 11: session.host.setPropertyOptions((short) 6, settings.prop6, settings.prop6Options); return;
            case 12: session.host.setPropertyOptions((short) 14, settings.prop14, settings.prop14Options); return;
            case 13: session.host.setPropertyOptions((short) 15, settings.prop15, settings.prop15Options); return;
            default: session.host.setPropertyOptions((short) 5, settings.prop5, settings.prop5Options); return;
        }
    }
}
