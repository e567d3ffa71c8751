package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import app.camera2.BitmapCallback;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.cameraconnectcast.R;
import com.ralrovik.commonlib.views.TouchImageView;

/**
 * A thumbnail asked for by a screen, picked by kind.
 * 0: the image viewer: a page still without its full image shows the thumbnail; when it is the page
 *    on screen its details are updated and its full image may be asked for.
 */
public final class ThumbnailCallback implements BitmapCallback {
    public final ImageViewerActivity activity;
    public final int kind;

    public ThumbnailCallback(ImageViewerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onBitmapReady(int handle, Bitmap bitmap, boolean hasData) {
        // 0
        ImageViewerActivity viewer = this.activity;
        if (!viewer.alive || viewer.isFinishing() || viewer.camera == null || bitmap == null) {
            return;
        }
        View page = viewer.viewPager.findViewWithTag(handle);
        if (page != null && !viewer.camera.hasImageData(handle)) {
            TouchImageView image = page.findViewById(R.id.imgDetail);
            if (image != null) {
                image.setImageBitmap(bitmap);
            }
        }
        if (viewer.galleryEnabled && viewer.thumbAdapter != null) {
            viewer.thumbAdapter.notifyObservers();
        }
        int current = viewer.camera.getVisibleHandle(viewer.viewPager.getCurrentItem(), viewer.rtl);
        if (current == handle) {
            viewer.updateExifInfo(handle);
            viewer.invalidateOptionsMenu();
            if (!hasData && viewer.viewerReady && !viewer.hideScheduled) {
                viewer.scheduleHide(10);
            }
        }
    }
}
