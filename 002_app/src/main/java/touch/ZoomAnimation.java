package touch;

import android.view.animation.Interpolator;

import com.ralrovik.commonlib.views.TouchImageView;

/**
 * One frame after the other of an animated zoom of a {@link TouchImageView} to a zoom level:
 * the picture point under the start position (focus, in picture coordinates) stays under it, or
 * moves toward the view's centre by centreRatio (0..1) of the way. The animation stops when the
 * view shows another picture (its width changed).
 */
public final class ZoomAnimation implements Runnable {
    public final TouchImageView view;
    public final float bitmapWidth;
    public final long startTime;
    public final int duration;
    public final Interpolator interpolator;
    public final float startZoom;
    public final float targetZoom;
    public final float centreRatio;
    public final float[] focus;
    public final float startX;
    public final float startY;

    public ZoomAnimation(TouchImageView view, float bitmapWidth, long startTime, int duration, Interpolator interpolator,
                         float targetZoom, float centreRatio, float[] focus, float startX, float startY) {
        this.view = view;
        this.bitmapWidth = bitmapWidth;
        this.startTime = startTime;
        this.duration = Math.max(1, duration);
        this.interpolator = interpolator;
        this.startZoom = view.currentZoom;
        this.targetZoom = Math.max(view.minZoom, Math.min(view.maxZoom, targetZoom));
        this.centreRatio = centreRatio;
        this.focus = focus;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void run() {
        TouchImageView v = this.view;
        if (v.intrinsicWidth != bitmapWidth) {
            return;
        }
        float elapsed = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
        float t = interpolator.getInterpolation(elapsed);
        float zoom = startZoom + t * (targetZoom - startZoom);
        float[] point = {focus[0], focus[1]};
        v.matrix.mapPoints(point);
        float delta = zoom / v.currentZoom;
        v.currentZoom = zoom;
        v.matrix.postScale(delta, delta, point[0], point[1]);
        // move the focus point from where the gesture was toward the centre
        float x = startX + t * centreRatio * (v.viewWidth / 2f - startX);
        float y = startY + t * centreRatio * (v.viewHeight / 2f - startY);
        point[0] = focus[0];
        point[1] = focus[1];
        v.matrix.mapPoints(point);
        v.matrix.postTranslate(x - point[0], y - point[1]);
        v.fixTrans(elapsed >= 1f);
        v.setImageMatrix(v.matrix);
        if (elapsed < 1f) {
            v.postOnAnimation(this);
        }
    }
}
