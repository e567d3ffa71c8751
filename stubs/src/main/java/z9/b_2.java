package z9;

import android.view.MotionEvent;

/**
 * Stands in for the R8-renamed pinch detector that feeds z9.a_2 (library of origin unsure; shaped
 * like ScaleGestureDetector). a() is the ratio of the current finger span to the span at the last
 * step the listener used (1 at the start of the pinch).
 */
public final class b_2 {
    private final a_2 listener;
    private boolean inProgress;
    private float previousSpan;
    private float currentSpan;

    public b_2(a_2 listener) {
        this.listener = listener;
    }

    /** The scale factor since the last used step. */
    public float a() {
        return previousSpan > 0.0f ? currentSpan / previousSpan : 1.0f;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int pointers = event.getPointerCount();
        boolean ending = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || (action == MotionEvent.ACTION_POINTER_UP && pointers <= 2);
        if (ending) {
            if (inProgress) {
                inProgress = false;
                listener.c();
            }
            return true;
        }
        if (pointers < 2) {
            return true;
        }
        float span = span(event);
        if (!inProgress) {
            if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_MOVE) {
                previousSpan = span;
                currentSpan = span;
                inProgress = listener.b(this);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            currentSpan = span;
            if (listener.e(this)) {
                previousSpan = currentSpan;
            }
        }
        return true;
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
