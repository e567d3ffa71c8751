/*
 * Command callback that, on a 0x2001 reply, queues a DeferredCallback carrying first and second
 * through the target's runWhenReady. Mode 0 builds that runnable in mode 0 for a
 * RemoteCameraController. Any other mode casts the target to ShootingSettingsPanel and builds mode
 * 1. Any reply other than 0x2001 drops both values.
 */
package app.camera;

import app.camera2.CommandListener;

public final class EvStepTask implements CommandListener {
    public final RemoteCameraController target;

    public final int first;

    public final int second;

    public final int mode;

    @Override
    public final void onCommand(short status) {
        switch (mode) {
            case 0: {
                if (status == 0x2001) {
                    RemoteCameraController s = target;
                    int v1 = first;
                    int v2 = second;
                    RemoteCameraController cRef = s;
                    Runnable r = new DeferredCallback(cRef, v1, v2, 0);
                    s.runWhenReady(r);
                }
                return;
            }
            default: {
                // The cast happens before the status check, so a target of the wrong type throws
                // even when the reply is not 0x2001.
                ShootingSettingsPanel s = (ShootingSettingsPanel) target;
                if (status == 0x2001) {
                    int v1 = first;
                    int v2 = second;
                    ShootingSettingsPanel cRef = s;
                    Runnable r = new DeferredCallback(cRef, v1, v2, 1);
                    s.runWhenReady(r);
                }
                return;
            }
        }
    }

    /**
     * For any mode other than 0, cRef must be a ShootingSettingsPanel.
     */
    public EvStepTask(RemoteCameraController cRef, int v1, int v2, int mode) {
        this.mode = mode;
        this.target = cRef;
        this.first = v1;
        this.second = v2;
    }
}
