/*
 * Controller task chosen by mode. Mode 0 only announces a change of property 0x200a. Any other
 * mode clears the session state and queues two follow-up actions on the main handler. It then
 * tells each listener the session closed, and stops the dispatch thread when a stop was requested.
 */
package app.camera2;

import android.os.Handler;

import java.util.Iterator;
import java.util.Vector;

public final class ResetTask implements Runnable {
    public final int mode;
    public final CameraDownloadController owner;

    public ResetTask(final CameraDownloadController owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.owner.notifyPropertyChanged((short) 0x200a);
                return;
            default: {
                CameraDownloadController owner = this.owner;
                // Queues, callbacks, device info and active handles are all emptied, so no entry
                // from the closed session remains.
                owner.connected = false;
                owner.clearThumbQueue();
                owner.queueFrozen = false;
                owner.pendingInfoCallback = null;
                owner.cameraQueue.clear();
                owner.pendingCallbacks.clear();
                owner.clearThumbQueue();
                owner.loadingImage = false;
                owner.imageQueue.clear();
                owner.activityCallbacks.clear();
                owner.deviceInfo = null;
                owner.activeHandles.clear();
                Handler mainThreadHandler = owner.mainHandler;
                final Runnable runnableTask = new CameraActionTask(owner, 2);
                mainThreadHandler.post(runnableTask);
                mainThreadHandler = owner.mainHandler;
                final Runnable runnable = new CameraActionTask(owner, 3);
                mainThreadHandler.post(runnable);
                // Browse state returns to defaults: no current handle (-1), zero progress, no
                // format filter (-1) and all hide filters off.
                owner.currentHandle = -1;
                owner.currentProgress = 0.0f;
                owner.filterFormat = -1;
                owner.hideSpecial = false;
                owner.hideStills = false;
                owner.hideMovies = false;
                owner.hideLocked = false;
                owner.activityCallbacks.clear();
                owner.supportedCodes.clear();
                owner.propertyValues.clear();
                owner.deviceInfos.clear();
                owner.propertyNames.clear();
                owner.propertyArrays.clear();
                owner.propertyLists.clear();
                owner.propertyOptions.clear();
                // Iterates a snapshot of the listeners, so a listener that changes owner.listeners
                // inside onSessionClosed does not disturb this loop.
                final Iterator iterator = new Vector<>(owner.listeners).iterator();
                while (iterator.hasNext()) {
                    final CameraListener listener = (CameraListener) iterator.next();
                    listener.onSessionClosed();
                }
                // quitSafely lets messages already due on the dispatch thread run before its
                // looper stops.
                if (owner.stopRequested) owner.dispatchThread.quitSafely();
                return;
            }
        }
    }
}
