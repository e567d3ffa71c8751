/*
 * Two UI steps for the live view frame handler, picked by mode. Mode 0 asks for the next frame by
 * sending liveViewRequest, only while the camera is connected, live view is on and the activity is
 * not finishing. Any other mode pushes the four histogram arrays into the histogram view and
 * stamps lastHistogramUpdate.
 */
package app.listeners;

public final class LiveViewRefreshTask implements Runnable {
    public final int mode;
    public final LiveViewFrameHandler owner;

    public LiveViewRefreshTask(LiveViewFrameHandler liveViewFrameHandler, int n) {
        this.mode = n;
        this.owner = liveViewFrameHandler;
    }

    @Override
    public void run() {
        switch (this.mode) {
            default: {
                // The time is stamped before the checks too, so a skipped refresh still counts as
                // an update.
                this.owner.activity.lastHistogramUpdate = System.currentTimeMillis();
                if (!this.owner.activity.histogramEnabled) return;
                if (!this.owner.activity.active) return;
                this.owner.activity.histogramView.setHistogramFull(this.owner.activity.histogramFull);
                this.owner.activity.histogramView.setHistogramRed(this.owner.activity.histogramRed);
                this.owner.activity.histogramView.setHistogramGreen(this.owner.activity.histogramGreen);
                this.owner.activity.histogramView.setHistogramBlue(this.owner.activity.histogramBlue);
                this.owner.activity.lastHistogramUpdate = System.currentTimeMillis();
                return;
            }
            case 0: {
                if (this.owner.activity.camera == null) return;
                if (!this.owner.activity.camera.connected) return;
                if (this.owner.activity.cameraController == null) return;
                if (!this.owner.activity.isLiveOn) return;
                if (this.owner.activity.isFinishing()) return;
                // A busy controller or inactive activity clears the handler's listener instead of
                // asking for a frame.
                if (this.owner.activity.cameraController.isBusyState() || !this.owner.activity.active) {
                    this.owner.setListener(null);
                    return;
                }
                this.owner.activity.camera.sendBulkRequest(this.owner.activity.liveViewRequest);
            }
        }
    }
}
