/*
 * Image view that refuses recycled bitmaps. setImageBitmap ignores them and keeps the previous
 * image, and onDraw skips the frame if the held bitmap was recycled later, because a canvas throws
 * when it draws a recycled bitmap.
 */
package com.ralrovik.lvimpl.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LiveImageView extends AppCompatImageView {
	public Bitmap bitmap;

	public LiveImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		if (this.bitmap != null && this.bitmap.isRecycled()) {
			return;
		}
		super.onDraw(canvas);
	}

	@Override
	public void setImageBitmap(final Bitmap bm) {
		if (bm != null && bm.isRecycled()) {
			return;
		}

		this.bitmap = bm;
		super.setImageBitmap(bm);
	}
}
