package app.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.ralrovik.cameraconnectcast.ImageViewerActivity;
import com.ralrovik.cameraconnectcast.PartymodeActivity;
import com.ralrovik.commonlib.views.TouchImageView;

/**
 * Taps, picked by kind; target is the owner.
 * 0: the image viewer: a tap shows the toolbar, thumbnails and info panel, or hides them (full screen).
 * 2: party mode: a tap shows the toolbar and the interval control, or hides them (full screen).
 * 3: a zoomable picture: a double tap zooms in on the tapped point (3x), or back to the whole picture.
 */
public final class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private static final float DOUBLE_TAP_ZOOM = 3f;
    private static final int ZOOM_TIME_MS = 300;

    public final Object target;
    public final int kind;

    public DoubleTapListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        switch (kind) {
            case 0: {
                ImageViewerActivity activity = (ImageViewerActivity) target;
                if (activity.immersive) {
                    activity.immersive = false;
                    showSystemBars(activity.getWindow().getDecorView(), activity);
                    activity.slidingPanel.requestApplyInsets();
                    activity.handler.postDelayed(new ImageViewerTask(activity, 2), 200);
                } else {
                    activity.enterImmersiveMode();
                }
                return true;
            }
            case 2: {
                PartymodeActivity activity = (PartymodeActivity) target;
                if (activity.immersive) {
                    activity.immersive = false;
                    showSystemBars(activity.getWindow().getDecorView(), activity);
                    activity.intervalSeekBar.setVisibility(View.VISIBLE);
                    activity.intervalText.setVisibility(View.VISIBLE);
                    activity.toolbar.setVisibility(View.VISIBLE);
                    activity.rootView.requestApplyInsets();
                } else {
                    activity.hideSystemUi();
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (kind != 3) {
            return false;
        }
        TouchImageView view = (TouchImageView) target;
        float zoom = view.currentZoom > 1.05f ? 1f : Math.min(DOUBLE_TAP_ZOOM, view.maxZoom);
        TouchImageView.animateZoom(view, e.getX(), e.getY(), zoom, 0f, ZOOM_TIME_MS);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    private static void showSystemBars(View decorView, android.app.Activity activity) {
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(activity.getWindow(), decorView);
        controller.show(WindowInsetsCompat.Type.systemBars());
    }
}
