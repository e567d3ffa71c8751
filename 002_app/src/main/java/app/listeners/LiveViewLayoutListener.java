package app.listeners;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ralrovik.cameraconnectcast.LiveViewActivity;

import app.camera2.DecodeResult;

/**
 * Waits for the live image to be laid out at its new size (after the first frame, or a frame of
 * another size) and then sets up what depends on it: the height of the shown image, the margins
 * the focus point keeps from the edges, the transformation matrices (rebuilt with the next frame)
 * and the focus frames of the frame that caused the new size.
 */
public final class LiveViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LiveViewFrameHandler owner;
    public final float aspect;
    public final DecodeResult result;

    public LiveViewLayoutListener(LiveViewFrameHandler owner, float aspect, DecodeResult result) {
        this.owner = owner;
        this.aspect = aspect;
        this.result = result;
    }

    @Override
    public final void onGlobalLayout() {
        LiveViewActivity activity = this.owner.activity;
        ImageView image = activity.liveImage;
        if (image == null) {
            return;
        }
        image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = image.getWidth();
        int height = image.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // the image fills the width; its height follows from the frame's aspect ratio
        float shownHeight = this.aspect > 0 ? width / this.aspect : height;
        activity.liveHeight = Math.min(height, shownHeight);
        activity.focusMarginLeft = activity.focusFrameWidth / 2f;
        activity.focusMarginRight = activity.focusFrameWidth / 2f;
        activity.focusMarginTop = activity.focusFrameHeight / 2f;
        activity.focusMarginBottom = activity.focusFrameHeight / 2f;
        if (activity.focusX <= 0 && activity.focusY <= 0) {
            activity.focusX = width / 2f;
            activity.focusY = activity.liveHeight / 2f;
        }
        activity.matrixInvalid = true;
        activity.firstFrameShown = true;
        if (this.result != null && !activity.isReviewShown()) {
            this.owner.showFocusFrames(this.result);
        }
    }
}
