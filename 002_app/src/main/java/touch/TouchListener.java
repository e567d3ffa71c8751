package touch;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ralrovik.commonlib.views.TouchImageView;

/**
 * Touches on a {@link TouchImageView}: they go to its pinch detector, to its own gesture detector
 * (double tap zoom) and to the screen's detector set on the view (taps); one finger drags a zoomed
 * picture, kept inside the view (a drag past the edge lets the pager turn the page).
 */
public final class TouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;

    public final TouchImageView view;
    public final GestureDetector detector;

    public TouchListener(TouchImageView view, GestureDetector detector) {
        this.view = view;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchImageView image = this.view;
        image.scaleDetector.onTouchEvent(event);
        detector.onTouchEvent(event);
        if (image.gestureDetector != null) {
            image.gestureDetector.onTouchEvent(event);
        }
        PointF current = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                image.lastPoint.set(current);
                image.startPoint.set(current);
                image.touchMode = DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                if (image.touchMode == DRAG) {
                    float dx = dragDelta(current.x - image.lastPoint.x, image.viewWidth, image.contentWidth * image.currentZoom);
                    float dy = dragDelta(current.y - image.lastPoint.y, image.viewHeight, image.contentHeight * image.currentZoom);
                    image.matrix.postTranslate(dx, dy);
                    image.fixTrans(true);
                    image.lastPoint.set(current.x, current.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                image.touchMode = NONE;
                break;
            default:
                break;
        }
        image.setImageMatrix(image.matrix);
        image.invalidate();
        return true;
    }

    // A picture that fits the view on an axis is not moved along it.
    private static float dragDelta(float delta, float viewSize, float contentSize) {
        return contentSize <= viewSize ? 0f : delta;
    }
}
