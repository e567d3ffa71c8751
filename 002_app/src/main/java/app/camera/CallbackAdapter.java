/*
 * Routes one object through three callback paths, chosen by kind and by which interface is called.
 * As a command listener, kind 0 posts a runnable on the controller's handler after delayMillis
 * once the camera is connected. Any other kind arms a pending bulb step on a settings panel and
 * posts its pending runnable after delayMillis seconds. As a critical section, it asks a work
 * scheduler to schedule a transport context. first and second are cast differently on each path,
 * so the constructor arguments must match the path that will run.
 */
package app.camera;

import android.os.Handler;

import app.camera2.CameraDownloadController;
import app.camera2.CommandListener;
import app.listeners.Callback;
import scheduling.PurchaseFlowHost;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection;

public final class CallbackAdapter implements CommandListener, CriticalSection {

    // Variant selector across host classes
    public final int kind;

    /**
     * Untyped slots that are cast only when used; an argument of the wrong type throws
     * ClassCastException when the callback fires, not at construction.
     */
    public final Object first;
    public final Object second;
    public final int delayMillis;

    public CallbackAdapter(Object first, Object second, int delayMillis, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.delayMillis = delayMillis;
    }

    @Override
    public void onCommand(short s) {
        switch (this.kind) {
            case 0: {
                SignInCoordinatorBase controller = (SignInCoordinatorBase) this.first;
                Runnable runnable = (Runnable) this.second;
                CameraDownloadController camera = (CameraDownloadController) controller.camera;
                // Nothing is posted when the camera is absent, when it is not connected, or when
                // no runnable was given.
                if (camera != null && camera.connected && runnable != null) {
                    Handler handler = (Handler) controller.tag;
                    handler.postDelayed(runnable, (long) this.delayMillis);
                }
                return;
            }
            default: {
                ShootingSettingsPanel panel = (ShootingSettingsPanel) this.first;
                Callback callback = (Callback) this.second;
                CameraView cv = (CameraView) panel.sink;
                // Only codes 8193 and 0 arm the step; any other code, or a missing view, leaves
                // the panel unchanged.
                if (cv == null || (s != 8193 && s != 0)) {
                    return;
                }
                panel.bulbPending = true;
                panel.pendingCallback = callback;
                panel.awaitingIdle = true;
                cv.setCaptureEnabled(false);
                ((CameraView) panel.sink).setControlsEnabled(false);
                ((CameraView) panel.sink).refresh();
                // Here the stored value is a delay in seconds.
                ((Handler) panel.tag).postDelayed(panel.pendingRunnable, (long) (this.delayMillis * 1000));
                return;
            }
        }
    }

    @Override
    public Object execute() {
        // delayMillis + 1 goes in the attempt-number slot of WorkScheduler.schedule, with force
        // false, and the section always returns null.
        PurchaseFlowHost host = (PurchaseFlowHost) this.first;
        TransportContext callback = (TransportContext) this.second;
        ((WorkScheduler) host.client).schedule(callback, this.delayMillis + 1, false);
        return null;
    }
}
