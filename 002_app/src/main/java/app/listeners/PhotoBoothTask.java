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
                if (this.activity.pager.getCurrentItem() == this.activity.pageCount - 1) {
                    this.activity.uiHandler.postDelayed(new ActionRunnable(27, this), 3000L);
                    return;
                }
                int n = this.activity.pager.getCurrentItem() + 1;
                if (this.activity.thumbs.size() > n) {
                    this.activity.cameraApp.setCurrentImage((Integer)this.activity.thumbs.get(n));
                }
                this.activity.pager.setCurrentItem(n, true);
                this.activity.uiHandler.postDelayed(this.activity.slideshowRunnable, 3000L);
                return;
            }
            default: {
                if (this.activity.liveViewController == null) return;
                if (!this.activity.pendingRequest) return;
                this.activity.pendingRequest = false;
                if (this.activity.controller == null) return;
                if (!this.activity.controller.connected) return;
                if (!this.activity.controller.isSupportedOperation(this.activity.liveViewController.getLastHandle())) return;
                this.activity.controller.sendRequest(this.activity.liveViewController.getLastHandle(), null, true);
            }
        }
    }
}
