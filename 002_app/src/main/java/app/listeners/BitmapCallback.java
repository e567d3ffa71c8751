/*
 * Routes a decoded bitmap for an image handle to the screen that created the callback, picked by
 * the mode fixed at construction. Mode 0 feeds a grid share batch, mode 1 updates the image
 * viewer's page, cast and EXIF display, mode 2 updates the live view's full image, mode 3 does
 * nothing, and any other value is handled as the photo booth. The target is cast to the activity
 * type for its mode, so pairing a mode with a different activity throws ClassCastException.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ralrovik.cameraconnectcast.GridActivity;
import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.cameraconnectcast.LiveViewActivity;
import com.ralrovik.cameraconnectcast.PhotoBoothActivity;
import com.ralrovik.cameraconnectcast.R;

import androidx.appcompat.app.AppCompatActivity;
import app.camera2.ImageInfo;

public final class BitmapCallback {
    /**
     * Chooses the branch in onBitmapReady; the GridActivity and ImageInfo constructor always sets
     * it to 0.
     */
    public final int mode;
    public final AppCompatActivity target;

    public BitmapCallback(AppCompatActivity baseActivity, int n) {
        this.mode = n;
        this.target = baseActivity;
    }

    public void onBitmapReady(int n, Bitmap bitmap) {
        switch (this.mode) {
            default: {
                ((PhotoBoothActivity)this.target).cameraApp.track("PhB", "receivedJpg");
                ((PhotoBoothActivity)this.target).cameraApp.showOnCast(n);
                ((PhotoBoothActivity)this.target).pagerAdapter.notifyDataSetChanged();
                return;
            }
            case 0: {
                ((GridActivity)this.target).saveBitmapForShare(bitmap);
                ((GridActivity)this.target).downloadCount = ((GridActivity)this.target).downloadCount - 1;
                ((GridActivity)this.target).unusedDialog.setProgress(((GridActivity)this.target).unusedDialog.getProgress() + 1);
                // Each bitmap lowers the outstanding count and moves the dialog progress by one;
                // for a batch of 3, the third callback brings the count to 0 and schedules the
                // share.
                if (((GridActivity)this.target).downloadCount == 0) {
                    ((GridActivity)this.target).scheduleShare();
                }
                return;
            }
            case 1: {
                // Leaves at once if the viewer is gone or closing; the request flag and loading
                // state are cleared before the null check, so a failed decode still ends the
                // loading display.
                if (!((ImageViewerActivity)this.target).alive || ((ImageViewerActivity)this.target).isFinishing()) break;
                ((ImageViewerActivity)this.target).jpgRequested = false;
                System.currentTimeMillis();
                ((ImageViewerActivity)this.target).setLoading(false);
                if (bitmap == null) break;
                if (((ImageViewerActivity)this.target).pendingShareIndex == n) {
                    ((ImageViewerActivity)this.target).pendingShareIndex = -1;
                    ((ImageViewerActivity)this.target).shareBitmap(bitmap, ((ImageViewerActivity)this.target).camera.getItem(n));
                }
                // Pages are tagged with their handle, so only a page already inflated for this
                // handle receives the bitmap.
                View inflatedView = ((ImageViewerActivity)this.target).viewPager.findViewWithTag(n);
                if (inflatedView != null) {
                    ((ImageView)inflatedView.findViewById(R.id.imgDetail)).setImageBitmap(bitmap);
                }
                if (((ImageViewerActivity)this.target).camera == null) break;
                int n2 = ((ImageViewerActivity)this.target).viewPager.getCurrentItem();
                // The pager position is turned into a handle using the rtl flag; only when that is
                // this bitmap's handle is it cast and its EXIF shown.
                if ((n2 = ((ImageViewerActivity)this.target).camera.getVisibleHandle(n2, ((ImageViewerActivity)this.target).rtl)) == n) {
                    ((ImageViewerActivity)this.target).app.showOnCast(n);
                    ((ImageViewerActivity)this.target).updateExifInfo(n);
                }
                if (((ImageViewerActivity)this.target).camera.hasImageData(n2) || ((ImageViewerActivity)this.target).camera.getThumbnail(n2) == null || ((ImageViewerActivity)this.target).hideScheduled || !((ImageViewerActivity)this.target).viewerReady) break;
                ((ImageViewerActivity)this.target).scheduleHide(10);
                break;
            }
            case 2: {
                if (((LiveViewActivity)this.target).shownImageIndex != n) break;
                ((LiveViewActivity)this.target).fullImageView.setImageBitmap(bitmap);
                ((LiveViewActivity)this.target).loadingIndicator.setVisibility(View.INVISIBLE);
                break;
            }
            case 3: {
                break;
            }
        }
    }

    private void onItemError(int n) {
    }

    private void onThumbReady(int n, Bitmap bitmap) {
    }

    public BitmapCallback(GridActivity gridActivity, ImageInfo request) {
        this.mode = 0;
        this.target = gridActivity;
    }
}
