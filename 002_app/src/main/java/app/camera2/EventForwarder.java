/*
 * Routes image events to one of three targets chosen by kind: kinds 0 and 1 expect a
 * CameraDownloadController and any other kind an ImageViewerActivity, and target is cast to match,
 * so a mismatched pair throws ClassCastException. The controller kinds record the image as removed
 * and tell the listeners; the viewer kind reloads the thumbnail and refreshes EXIF when the event
 * concerns the page on screen.
 */
package app.camera2;

import actions.RemoveTask;

import com.ralrovik.cameraconnectcast.ImageViewerActivity;

import java.util.Vector;

public final class EventForwarder implements ImageListener {
    public final int kind;
    public final Object target;

    public EventForwarder(int what, Object anchor) {
        this.kind = what;
        this.target = anchor;
    }

    @Override
    public final void onImageId(int handle) {
        // Only the viewer kind reacts to a bare image id.
        switch (this.kind) {
            case 0:
            case 1:
                break;
            default:
                ImageViewerActivity activity = (ImageViewerActivity) target;
                if (activity.camera == null) break;
                int idx = activity.viewPager.getCurrentItem();
                // EXIF is refreshed only when the handle is the one at the pager's current
                // position, mapped through rtl, so events for other pages are ignored.
                int current = activity.camera.getVisibleHandle(idx, activity.rtl);
                if (handle == current) {
                    activity.updateExifInfo(handle);
                }
                break;
        }
    }

    @Override
    public final void onImageInfo(int handle, ImageInfo mi) {
        switch (this.kind) {
            case 0:
                CameraDownloadController cw = (CameraDownloadController) this.target;
                cw.postToDispatcher(new RemoveTask(this, handle, mi, 12));
                for (CameraListener l : new Vector<CameraListener>(cw.listeners)) {
                    l.onObjectRemoved(handle);
                }
                return;
            case 1:
                CameraDownloadController cam = (CameraDownloadController) this.target;
                // A handle already in hiddenHandles returns early, so a repeated event neither
                // re-sorts the list nor notifies listeners twice.
                if (cam.hiddenHandles.contains(handle)) return;
                cam.hiddenHandles.add(handle);
                cam.sortHandles(cam.hiddenHandles);
                cam.rebuildVisibleList();
                for (CameraListener l2 : new Vector<CameraListener>(cam.listeners)) {
                    l2.onObjectRemoved(handle);
                }
                return;
            default:
                ImageViewerActivity viewer = (ImageViewerActivity) this.target;
                // Events that arrive after the viewer is finishing, is no longer alive or has lost
                // its camera are dropped.
                if (!viewer.alive || viewer.isFinishing() || viewer.camera == null) return;
                viewer.app.track("Ptp", "requestThumb");
                viewer.camera.loadFromDatabase(handle, viewer.thumbCallback, true);
                int pos = viewer.viewPager.getCurrentItem();
                int cur = viewer.camera.getVisibleHandle(pos, viewer.rtl);
                if (handle == cur) {
                    viewer.updateExifInfo(handle);
                }
                return;
        }
    }

    private void onItemAdded(int position) {
    }

    private void onItemRemoved(int position) {
    }
}
