/*
 * Performs ImageViewerActivity UI steps chosen by the mode set at construction. Mode 1 hides the
 * sliding panel while immersive. Mode 2 restores the collapsed panel, the toolbar and, when the
 * gallery is enabled, the thumbnail roll while not immersive. The default mode asks the camera for
 * the full JPEG of the current page. Mode 0 does nothing.
 */
package app.listeners;

import android.view.View;

import com.ralrovik.cameraconnectcast.ImageViewerActivity;

import panel.PanelState;

public final class ImageViewerTask implements Runnable {
    public final int mode;
    public final ImageViewerActivity activity;

    public ImageViewerTask(ImageViewerActivity imageViewerActivity, int i) {
        this.mode = i;
        this.activity = imageViewerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        ImageViewerActivity imageViewerActivity = this.activity;
        switch (i) {
            case 0:
                imageViewerActivity.getClass();
                return;
            case 1:
                // The immersive flag is read when the task runs, not when it was created, so a
                // state change in between is respected.
                if (imageViewerActivity.immersive) {
                    imageViewerActivity.slidingPanel.setPanelState(PanelState.HIDDEN);
                    return;
                }
                return;
            case 2:
                if (!imageViewerActivity.immersive) {
                    imageViewerActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);
                    if (imageViewerActivity.galleryEnabled) {
                        imageViewerActivity.thumbRoll.setVisibility(View.VISIBLE);
                    }
                    imageViewerActivity.toolbar.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                // The request is skipped once the activity is no longer alive, is finishing, or
                // has no camera.
                if (imageViewerActivity.alive && !imageViewerActivity.isFinishing() && imageViewerActivity.camera != null) {
                    // hideScheduled is cleared on every run that passes the guard, even when no
                    // JPEG ends up being requested.
                    imageViewerActivity.hideScheduled = false;
                    int currentItem = imageViewerActivity.viewPager.getCurrentItem();
                    int visibleHandle = imageViewerActivity.camera.getVisibleHandle(currentItem, imageViewerActivity.rtl);
                    // A request needs the viewer to be ready, or the current page to be 0. It also
                    // needs no request outstanding, a valid handle (not -1), no image data yet,
                    // and an item that is not a video.
                    if ((imageViewerActivity.viewerReady || currentItem == 0) && !imageViewerActivity.jpgRequested && visibleHandle != -1 && !imageViewerActivity.camera.hasImageData(visibleHandle) && !imageViewerActivity.camera.isVideoItem(visibleHandle)) {
                        // jpgRequested stays set after queueing, so later runs do not queue the
                        // same request again while it is set.
                        imageViewerActivity.jpgRequested = true;
                        imageViewerActivity.setLoading(true);
                        imageViewerActivity.camera.queueImage(visibleHandle, imageViewerActivity.jpgCallback, true);
                        imageViewerActivity.app.track("Ptp", "requestJpg");
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
