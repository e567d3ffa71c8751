/*
 * Computes the live view histograms for one frame and hands drawing to the UI through the
 * activity's handler. The four 256-entry arrays on the activity are created once, reused for later
 * frames and filled in place by computeHistograms, after which a LiveViewRefreshTask in mode 1
 * draws them.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.ralrovik.cameraconnectcast.LiveViewActivity;

import app.camera.ActionCallback;
import app.camera2.CameraDownloadController;

public final class HistogramComputeTask implements Runnable {
    public final LiveViewFrameHandler owner;
    public final Bitmap bitmap;
    public final boolean updateCurrent;

    public HistogramComputeTask(LiveViewFrameHandler liveViewFrameHandler, Bitmap bitmap, boolean bl) {
        this.owner = liveViewFrameHandler;
        this.bitmap = bitmap;
        this.updateCurrent = bl;
    }

    @Override
    public void run() {
        // Arrays are allocated before the state check, so they exist even when the task exits
        // early; 256 entries give one bucket per value 0 to 255.
        if (this.owner.activity.histogramFull == null) {
            this.owner.activity.histogramFull = new int[256];
        }
        if (this.owner.activity.histogramRed == null) {
            this.owner.activity.histogramRed = new int[256];
        }
        if (this.owner.activity.histogramGreen == null) {
            this.owner.activity.histogramGreen = new int[256];
        }
        if (this.owner.activity.histogramBlue == null) {
            this.owner.activity.histogramBlue = new int[256];
        }
        if (!this.owner.activity.histogramEnabled || !this.owner.activity.active || !this.owner.activity.liveViewRunning || this.owner.activity.isFinishing()) {
            return;
        }
        CameraDownloadController.computeHistograms(this.bitmap, this.owner.activity.histogramFull, this.owner.activity.histogramRed, this.owner.activity.histogramGreen, this.owner.activity.histogramBlue, new ActionCallback(11, this.owner));
        // Keeps this frame as the activity's last frame only when the caller asked for it.
        if (this.updateCurrent) {
            this.owner.activity.lastFrame = this.bitmap;
        }
        this.owner.activity.handler.post(new LiveViewRefreshTask(this.owner, 1));
    }
}
