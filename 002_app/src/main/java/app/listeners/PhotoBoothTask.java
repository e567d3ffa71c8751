/*
 * Drives the photo booth sequence on the activity's UI handler, picked by mode. Mode 0 moves the
 * pager to the next picture, casts its thumbnail if one exists and schedules the next capture in 3
 * seconds; on the last picture it posts an ActionRunnable after 3 seconds instead. Any other mode
 * sends the focus request once per pending focus, if the camera supports it.
 */
package app.listeners;

import com.ralrovik.cameraconnectcast.PhotoBoothActivity;

import app.tasks.ActionRunnable;

public final class PhotoBoothTask implements Runnable {
    public final int mode;
    public final PhotoBoothActivity activity;

    public PhotoBoothTask(PhotoBoothActivity photoBoothActivity, int n) {
        this.mode = n;
        this.activity = photoBoothActivity;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                // Example: with numPicsSetting 4, page index 3 is the last one.
                if (this.activity.pager.getCurrentItem() == this.activity.numPicsSetting - 1) {
                    this.activity.uiHandler.postDelayed(new ActionRunnable(27, this), 3000L);
                    return;
                }
                int n = this.activity.pager.getCurrentItem() + 1;
                if (this.activity.thumbs.size() > n) {
                    this.activity.cameraApp.showOnCast((Integer)this.activity.thumbs.get(n));
                }
                this.activity.pager.setCurrentItem(n, true);
                this.activity.uiHandler.postDelayed(this.activity.captureTask, 3000L);
                return;
            }
            default: {
                if (this.activity.liveViewController == null) return;
                if (!this.activity.focusPending) return;
                // The flag is cleared before the camera checks, so a disconnected camera drops the
                // pending focus rather than retrying it.
                this.activity.focusPending = false;
                if (this.activity.camera == null) return;
                if (!this.activity.camera.connected) return;
                if (!this.activity.camera.isSupportedOperation(this.activity.liveViewController.getFocusKey())) return;
                this.activity.camera.sendRequest(this.activity.liveViewController.getFocusKey(), null, true);
            }
        }
    }
}
