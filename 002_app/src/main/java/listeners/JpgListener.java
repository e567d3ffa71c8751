package listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.ralrovik.cameraconnectcast.PartymodeActivity;
import com.ralrovik.cameraconnectcast.PhotoBoothActivity;

import app.camera2.BitmapCallback;

/**
 * The thumbnail of a picture the camera just took, picked by kind; target is the screen.
 * 2: party mode: the picture joins the queue of pictures to show (the strip of thumbnails).
 * 3: photo booth: the shot joins the series; the next countdown starts, or, after the last shot,
 *    the series is shown page by page (a page every 3 s).
 */
public final class JpgListener implements BitmapCallback {
    private static final long SLIDE_TIME_MS = 3000L;

    public final Object target;
    public final int kind;

    public JpgListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onBitmapReady(int handle, Bitmap bitmap, boolean hasData) {
        switch (kind) {
            case 2: {
                PartymodeActivity activity = (PartymodeActivity) target;
                if (!activity.resumed || activity.objectIds.contains(handle)) {
                    return;
                }
                activity.objectIds.add(handle);
                activity.thumbAdapter.notifyDataSetChanged();
                activity.thumbList.scrollToPosition(activity.objectIds.size() - 1);
                return;
            }
            default: {
                // 3
                PhotoBoothActivity activity = (PhotoBoothActivity) target;
                if (activity.isFinishing()) {
                    return;
                }
                if (activity.shotIndex <= 1) {
                    activity.thumbs.clear();
                }
                if (!activity.thumbs.contains(handle)) {
                    activity.thumbs.add(handle);
                }
                activity.thumbAdapter.notifyDataSetChanged();
                activity.waitingJpg = false;
                activity.capturing = false;
                if (!activity.running) {
                    return;
                }
                if (activity.shotIndex < activity.numPicsSetting) {
                    activity.counting = true;
                    activity.progressView.setProgress(0);
                    activity.progressView.setVisibility(View.VISIBLE);
                    activity.countDownTimer.start();
                    return;
                }
                activity.running = false;
                activity.pagerAdapter.notifyDataSetChanged();
                activity.pager.setVisibility(View.VISIBLE);
                activity.pagerShown = true;
                activity.pager.setCurrentItem(0, false);
                activity.cameraApp.showOnCast((Integer) activity.thumbs.get(0));
                activity.uiHandler.postDelayed(activity.captureTask, SLIDE_TIME_MS);
                return;
            }
        }
    }
}
