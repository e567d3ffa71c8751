/*
 * An image view that keeps the last bitmap given to setImageBitmap and skips recycled bitmaps both
 * when setting and when drawing.
 */
package com.ralrovik.commonlib.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ThumbImageView extends AppCompatImageView
{
    public Bitmap bitmap;

    public ThumbImageView(Context context) {
        super(context);
    }

    public ThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so the frame is skipped instead.
        if (bitmap != null && bitmap.isRecycled()) return;
        super.onDraw(canvas);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled()) return;
        // Setting the same non-null bitmap again does nothing, while null always passes and clears
        // the image.
        if (this.bitmap == bitmap && bitmap != null) return;
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }
}
