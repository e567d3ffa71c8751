/*
 * Draws its drawable with a dark rim. It first draws a copy tinted to one translucent dark colour,
 * then draws the drawable on top, scaled down slightly about the centre.
 */
package com.ralrovik.lvimpl.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.camera.AttrIds;

public class StrokeImageView extends AppCompatImageView {

	public StrokeImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs, 0);

		if (attrs != null) {
			final TypedArray a2 = context.obtainStyledAttributes(attrs, AttrIds.ATTR_IDS);

			// the stroke attributes are read but not applied
			a2.getColor(0, 0xff000000);
			a2.getFloat(1, 1.0f);

			a2.recycle();
		}
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		final Drawable drawable = getDrawable();

		if (drawable == null) {
			return;
		}

		final int width = this.getWidth();
		final int height = this.getHeight();

		int restore = canvas.save();
		// SRC_IN keeps the shape but replaces the colours, and mutate keeps the filter off
		// drawables that share this one's state. Clearing the filter lets the second pass show the
		// real colours.
		drawable.mutate().setColorFilter(new PorterDuffColorFilter(0xaa000000, PorterDuff.Mode.SRC_IN));
		drawable.draw(canvas);
		drawable.mutate().clearColorFilter();
		canvas.restoreToCount(restore);

		restore = canvas.save();
		// Shrinking by 2.2 pixels in total leaves about 1.1 pixels of the tinted copy showing on
		// each side.
		canvas.scale((width - 2.2f) / width, (height - 2.2f) / height, (float) width / 2, (float) height / 2);
		drawable.draw(canvas);
		canvas.restoreToCount(restore);
	}

	public void setStrokeColor(int color) {
	}

	public void setStrokeWidth(int i) {
	}
}
