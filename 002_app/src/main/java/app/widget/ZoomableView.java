package app.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import app.listeners.TouchGestureListener;

/**
 * Image view that zooms with a pinch and a double tap. The double tap is noted by
 * TouchGestureListener (mode 1): the tap point and pendingGesture = 1; the touch handling here
 * then zooms in around that point, or back to fit when already zoomed.
 */
public class ZoomableView extends AppCompatImageView {
    public static final int GESTURE_NONE = 0;
    public static final int GESTURE_DOUBLE_TAP = 1;

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 8f;
    private static final float DOUBLE_TAP_ZOOM = 3f;

    public float doubleTapX;
    public float doubleTapY;
    public int pendingGesture = GESTURE_NONE;

    private final Matrix zoomMatrix = new Matrix();
    private float zoom = MIN_ZOOM;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public ZoomableView(Context context) {
        this(context, null);
    }

    public ZoomableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new TouchGestureListener(1, this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (pendingGesture == GESTURE_DOUBLE_TAP) {
            pendingGesture = GESTURE_NONE;
            if (zoom > MIN_ZOOM) {
                resetZoom();
            } else {
                zoomBy(DOUBLE_TAP_ZOOM, doubleTapX, doubleTapY);
            }
        }
        return true;
    }

    /** Back to the whole picture. */
    public void resetZoom() {
        zoom = MIN_ZOOM;
        zoomMatrix.reset();
        setImageMatrix(zoomMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * factor));
        factor = target / zoom;
        zoom = target;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        setImageMatrix(zoomMatrix);
    }
}
