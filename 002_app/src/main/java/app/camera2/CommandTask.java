/*
 * Pushes one exposure-related value and its option list from a CameraEvent into the controller's
 * host, picking by type which event field and which property code to use. It holds no state beyond
 * its constructor arguments, so each instance applies one update when run.
 */
package app.camera2;

import camera.CameraController;

import camera.rpc.CameraEvent;

import java.util.ArrayList;

public final class CommandTask implements Runnable {
    public final int type;
    public final CameraController owner;
    public final CameraEvent request;
    public final ArrayList items;

    public CommandTask(CameraController c, CameraEvent item, ArrayList list, int typeId) {
        this.type = typeId;
        this.owner = c;
        this.request = item;
        this.items = list;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.owner.host.setPropertyOptions((short) 4, this.request.exposureMode, this.items);
                return;
            case 1:
                CameraDownloadController d = this.owner.host;
                // Type 1 differs from the rest: it sets rangeStep as a single value under code 8
                // and then sends the list on its own under code 7.
                d.setPropertyValue(this.request.rangeStep, (short) 8);
                d.setPropertyList((short) 7, this.items);
                return;
            case 2:
                this.owner.host.setPropertyOptions((short) -253, this.request.currentShutter, this.items);
                return;
            case 3:
                this.owner.host.setPropertyOptions((short) -252, this.request.fNumber, this.items);
                return;
            default:
                this.owner.host.setPropertyOptions((short) -251, this.request.isoSpeedRate, this.items);
                return;
        }
    }
}
