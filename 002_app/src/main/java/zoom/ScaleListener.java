package zoom;

import android.view.ScaleGestureDetector;

import com.ralrovik.commonlib.views.TouchImageView;

/**
 * Pinch zoom of a {@link TouchImageView}: scales its matrix about the fingers' focus, within the
 * view's zoom limits; a picture left smaller than the screen springs back to fit.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final TouchImageView view;

    public ScaleListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        view.touchMode = 2;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        TouchImageView v = this.view;
        float factor = detector.getScaleFactor();
        float previous = v.currentZoom;
        float zoom = Math.max(v.minZoom, Math.min(v.maxZoom, previous * factor));
        factor = zoom / previous;
        v.currentZoom = zoom;
        v.matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        v.fixTrans(true);
        v.setImageMatrix(v.matrix);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        TouchImageView v = this.view;
        v.touchMode = 0;
        if (v.currentZoom < 1f) {
            TouchImageView.animateZoom(v, detector.getFocusX(), detector.getFocusY(), 1f, 0f, 200);
        }
    }
}
