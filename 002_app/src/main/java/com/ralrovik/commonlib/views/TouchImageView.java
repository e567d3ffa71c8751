/*
 * An image view that draws its drawable through its own Matrix, so zoom and pan are held in that
 * matrix and in public fields. fitImage scales the drawable to fit the view, centres it, and
 * records the base scale, centring offsets and fitted content size. onLayout and setImageBitmap
 * rebuild that fit, then reapply the current zoom and pan so the visible position survives size or
 * bitmap changes. fixTrans clamps the translation and can toggle paging on an attached
 * CustomViewPager. Touch, scale and double-tap events go to listener objects built with this view,
 * and animateZoom posts a ZoomAnimation toward a mapped focus point.
 */
package com.ralrovik.commonlib.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.listeners.DoubleTapListener;
import app.listeners.GestureHandler;

import zoom.ScaleListener;

import touch.TouchListener;
import touch.ZoomAnimation;

public class TouchImageView extends AppCompatImageView {

    public final ScaleGestureDetector scaleDetector;
    public final TouchImageView self = this;
    public final float minZoom = 0.5f;
    public float maxZoom = 30f;
    public int intrinsicWidth;
    public int intrinsicHeight;

    public Matrix matrix;
    public final float[] matrixValues = new float[9];
    /**
     * Zoom factor on top of baseScale; 1 means the fitted size, and fixTrans multiplies the
     * content size by it to get the displayed size.
     */
    public float currentZoom = 1f;

    public GestureDetector gestureDetector;
    public CustomViewPager viewPager;
    public float offsetY;
    public float offsetX;
    /**
     * Fitted image size at zoom 1, equal to intrinsic size times baseScale.
     */
    public float contentWidth;
    public float contentHeight;
    public float baseScale;
    public int viewWidth;
    public int viewHeight;

    public int touchMode = 0;

    public final PointF lastPoint = new PointF();
    public final PointF startPoint = new PointF();

    public Bitmap bitmap;

    public TouchImageView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        super.setClickable(true);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));

        matrix = new Matrix();

        setImageMatrix(matrix);

        // ImageView applies the image matrix only in MATRIX scale type, so without this
        // setImageMatrix would have no visible effect.
        setScaleType(ImageView.ScaleType.MATRIX);

        GestureDetector detector = new GestureDetector(context, new GestureHandler(2));

        detector.setOnDoubleTapListener(new DoubleTapListener(this, 3));

        setOnTouchListener(new TouchListener(this, detector));
    }

    /**
     * Reserves i pixels of view width when choosing the scale. Example with i 0, view 1000x2000
     * and image 500x500: widthScale 2, heightScale 4, baseScale 2, offsetX 0, offsetY 500, content
     * 1000x1000.
     */
    public final void fitImage(int i) {
        // Reset comes before the empty-drawable return, so zoom is 1 even when nothing is fitted.
        currentZoom = 1f;
        Drawable drawable = getDrawable();
        if (drawable == null ||
                drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }

        intrinsicWidth = drawable.getIntrinsicWidth();
        intrinsicHeight = drawable.getIntrinsicHeight();

        float widthScale = (viewWidth - i) / (float) intrinsicWidth;
        float heightScale = viewHeight / (float) intrinsicHeight;
        baseScale = Math.min(widthScale, heightScale);

        // A fresh matrix drops any previous pan and zoom, so callers that keep them read the old
        // values first.
        matrix = new Matrix();

        matrix.setScale(baseScale, baseScale);

        float scaleY = viewHeight - intrinsicHeight * baseScale;
        float scaleX = viewWidth - baseScale * intrinsicWidth;

        offsetY = scaleY / 2f;

        offsetX = scaleX / 2f;

        matrix.postTranslate(offsetX, offsetY);

        // Works out to baseScale times the intrinsic size, because twice the offset is the
        // leftover view space.
        contentWidth = viewWidth - (offsetX * 2);
        contentHeight = viewHeight - (offsetY * 2);

        setImageMatrix(matrix);

        fixTrans(false);
    }

    /**
     * Fitted size at zoom 1, ignoring currentZoom and truncated to whole pixels.
     */
    public int getBitmapHeight(){
        return (int) (intrinsicHeight*baseScale);
    }

    public int getBitmapWidth(){
        return (int) (intrinsicWidth*baseScale);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so drawing is skipped once the held bitmap is
        // recycled.
        if (bitmap!=null && bitmap.isRecycled()){
            // DO NOTHING
        }else{
            super.onDraw(canvas);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int oldWidth = viewWidth;
        int oldHeight = viewHeight;
        viewWidth = Math.abs(right - left);
        viewHeight = Math.abs(bottom - top);

        // Layout passes that keep the same size leave the matrix untouched.
        if (oldWidth == viewWidth && oldHeight == viewHeight) {
            return;
        }

        float zoom = currentZoom;

        matrix.getValues(matrixValues);

        // Pan is stored relative to the old centring offset and must be read before fitImage
        // replaces the matrix.
        float scaleX = matrixValues[Matrix.MTRANS_X] - offsetX;
        float scaleY = matrixValues[Matrix.MTRANS_Y] - offsetY;

        fitImage(0);

        currentZoom = zoom;

        // Scales about the fitted image's top-left corner, then re-adds the saved pan and clamps
        // it.
        matrix.postScale(zoom, zoom, offsetX, offsetY);

        matrix.postTranslate(scaleX, scaleY);

        fixTrans(false);

        setImageMatrix(matrix);

        invalidate();
    }

    public void setGestureDetector(final GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {

        // Stored before the drawable changes so onDraw can check for recycling.
        this.bitmap = bitmap;

        Drawable drawable = getDrawable();
        // getDrawable still returns the previous image here, so a first image or a null bitmap has
        // no zoom state to carry over.
        if (drawable == null ||
                drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0 || bitmap == null) {
            super.setImageBitmap(bitmap);
            fitImage(0);

            return;
        }

        float zoom = currentZoom;

        matrix.getValues(matrixValues);

        float scaleX = matrixValues[Matrix.MTRANS_X] - offsetX;
        float scaleY = matrixValues[Matrix.MTRANS_Y] - offsetY;
        // Old intrinsic sizes are saved because fitImage overwrites them with the new drawable's.
        float oldHeight = intrinsicHeight;
        float oldWidth = intrinsicWidth;
        float oldWidthWithBaseScale = oldWidth * baseScale;

        super.setImageBitmap(bitmap);

        fitImage(0);

        currentZoom = zoom;
        // Compensate the zoom pivot for the change in aspect ratio between the old and new bitmap
        float deltaBottomHeightPixelNewOld = calNewBitmapHpaddingPixels(oldHeight, oldWidth);
        // Converts the ratio difference to pixels. Example with baseScale 1: old 1000x2000, new
        // 1000x1500, difference 0.5, giving 0.5 × 1000 / 2 = 250.
        float offsetY = deltaBottomHeightPixelNewOld * intrinsicWidth / 2f * baseScale;

        // When the fitted image fills the view height, refit with (viewWidth - i) equal to the old
        // fitted width, so the new image gets the same width, then recompute the correction with
        // the new baseScale.
        if (this.offsetY == 0) {
            fitImage((int) (viewWidth - oldWidthWithBaseScale));
            offsetY = calWithNewHpadding(oldHeight, oldWidth);

            currentZoom = zoom;
        }
        matrix.postScale(currentZoom, currentZoom, offsetX, this.offsetY - offsetY);

        matrix.postTranslate(scaleX, scaleY);

        fixTrans(false);

        setImageMatrix(matrix);

        invalidate();
    }

    private float calWithNewHpadding(float oldHeight, float oldWidth) {
        return calNewBitmapHpaddingPixels(oldHeight, oldWidth) * intrinsicWidth / 2f * baseScale;
    }

    private float calNewBitmapHpaddingPixels(float oldHeight, float oldWidth) {
        // Old minus new height-to-width ratio; positive when the new image is relatively wider.
        return (oldHeight / oldWidth) - (intrinsicHeight / (float) intrinsicWidth);
    }

    // Returns the correction needed to keep the content inside (or centred in) the viewport
    public static float getFixedTranslation(float translation, float viewPort, float content) {
        float minTrans;
        float maxTrans;

        if (content <= viewPort) {
            minTrans = (viewPort - content) / 2f;
            maxTrans = minTrans;
        } else {
            minTrans = viewPort - content;
            maxTrans = 0f;
        }

        // Example: viewport 1000, content 600 gives min and max 200, so translation 50 returns
        // 150. Content 1500 gives min -500 and max 0, so translation 100 returns -100.
        if (translation < minTrans)
            return -translation + minTrans;
        if (translation > maxTrans)
            return -translation + maxTrans;
        return 0f;
    }

    public final void fixTrans(boolean checkValue) {
        matrix.getValues(matrixValues);

        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = getFixedTranslation(transX, viewWidth, contentWidth * currentZoom);
        float fixTransY = getFixedTranslation(transY, viewHeight, contentHeight * currentZoom);

        // Paging is on when the horizontal pan had to be corrected or zoom is at most 1.05, and
        // off while zoomed in with room to pan sideways.
        if (viewPager != null && checkValue){
            if (fixTransX != 0 || currentZoom <= 1.05)
                viewPager.setPagingEnabled(true);
            else
                viewPager.setPagingEnabled(false);
        }

        // Edits only the matrix; callers apply it with setImageMatrix afterwards.
        if (fixTransX != 0 || fixTransY != 0){
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    public void setViewPager(CustomViewPager viewPager){
        this.viewPager = viewPager;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public static void animateZoom(final TouchImageView view, float startX, float startY, final float toScale, final float toScaleRatio, int duration){
        final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        final long startTime = System.currentTimeMillis();
        final int zoomTimeMsec = duration;

        float[] contentCoord = new float[2];
        contentCoord[0] = startX;
        contentCoord[1] = startY;

        Matrix imageMatrix = new Matrix();

        // The inverse maps the screen point into drawable coordinates, so the focus stays tied to
        // image content however the matrix changes.
        view.matrix.invert(imageMatrix);

        imageMatrix.mapPoints(contentCoord);

        final float focusX = contentCoord[0];

        final float focusY = contentCoord[1];

        final float bw = view.intrinsicWidth;

        // post queues the animation on the view's UI message queue.
        view.self.post(new ZoomAnimation(view, bw, startTime, zoomTimeMsec, accelerateDecelerateInterpolator, toScale, toScaleRatio, new float[]{focusX, focusY}, startX, startY));
    }


}
