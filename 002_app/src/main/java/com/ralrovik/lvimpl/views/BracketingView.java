/*
 * Draws a bracketing scale: a wide pointer at the horizontal centre, dots spaced distance pixels
 * apart on both sides, and a narrower, taller pointer at each end, bracketing*distance from the
 * centre. The setters change the fields and invalidate, and every shape scales with the view
 * height kept by onMeasure and onSizeChanged.
 */
package com.ralrovik.lvimpl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class BracketingView extends View {

	public final Paint paint;
	public final Path path;

	public int bracketing;
	public float distance;
	
	public float viewWidth;
	public float viewHeight;

	public BracketingView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		this.paint = new Paint();
		this.paint.setColor(0xffffffff);
		this.paint.setShadowLayer(2f, 0, 0, 0xff000000);

		this.path = new Path();

		this.bracketing = 0;
		this.distance = 30;
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		// The centre pointer is viewHeight wide, and its tip reaches height + width, 5/6 of the
		// view height. The last relative move runs along the top edge, and close returns along y =
		// 0.
		float centreX = viewWidth / 2;

		float width = viewHeight / 2;
		float height = (viewHeight / 3);

		// centre marker
		path.reset();
		path.moveTo(centreX - width, 0);
		path.rLineTo(0, height);
		path.rLineTo(width, width);
		path.rLineTo(width, -width);
		path.rLineTo(0, -height);
		path.rLineTo(centreX - width, 0);
		path.close();
		canvas.drawPath(path, this.paint);

		// With bracketing 3 and distance 30, dots sit at ±30 and ±60 and the end pointers at ±90.
		// Dots have radius viewHeight/10, or viewHeight/5 on every third step. A bracketing of
		// zero or less shows only the centre pointer.
		if (bracketing > 0) {
			for (int i = 1; i < bracketing; i++) {
				float cSize = this.viewHeight / ((i % 3 == 0) ? 5 : 10);
				float leftX = (distance * i) + centreX - (cSize / 2);
				float rightX = centreX - (distance * i) - (cSize / 2);

				// The circle centre is cSize + 1 down, so its top stays one pixel inside the top
				// edge.
				canvas.drawCircle(leftX, cSize + 1, cSize, paint);
				canvas.drawCircle(rightX, cSize + 1, cSize, paint);
			}

			float tw = viewHeight / 4;
			float th = viewHeight * 2 / 3;

			float bias = bracketing * distance;

			{
				float rx = bias + centreX;
				path.reset();
				path.moveTo(rx - tw, 0);
				path.rLineTo(0, th);
				path.rLineTo(tw, tw);
				path.rLineTo(tw, -tw);
				path.rLineTo(0, -th);
				path.rLineTo(rx - tw, 0);
				path.close();
				canvas.drawPath(path, this.paint);
			}

			{
				float lx = centreX - bias;
				path.reset();
				path.moveTo(lx - tw, 0);
				path.rLineTo(0, th);
				path.rLineTo(tw, tw);
				path.rLineTo(tw, -tw);
				path.rLineTo(0, -th);
				path.rLineTo(lx - tw, 0);
				path.close();
				canvas.drawPath(path, this.paint);
			}
		}
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewWidth = this.getMeasuredWidth();
		viewHeight = this.getMeasuredHeight();
	}

	@Override
	public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		viewWidth = w;
		viewHeight = h;

		invalidate();
	}

	public void setBracketing(int bracketing) {
		this.bracketing = bracketing;
		invalidate();
	}

	public void setColor(int color) {
		this.paint.setColor(color);
		invalidate();
	}

	public void setDistance(float distance) {
		// Values of 1 or less are ignored, but the view still repaints.
		if (distance > 1) {
			this.distance = distance;
		}
		invalidate();
	}
}
