/*
 * Draws a composition guide over the view: a thirds grid, a grid with sixths added, four crossing
 * diagonals, or a golden spiral of quarter arcs. setPattern and setWhiteMode store the choice and
 * invalidate. onDraw picks the shape from the pattern's ordinal and the paint from whiteMode,
 * using the size kept by onMeasure and onSizeChanged.
 */
package com.ralrovik.lvimpl.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralrovik.cameraconnectcast.R;

import overlay.OverlayPattern;

public class OverlayView extends View {

	/**
	 * About 0.618; each spiral step shrinks one side of the remaining rectangle by this factor.
	 */
	public final static double inverseGoldenRatio = 2.0 / (Math.sqrt(5.0) + 1.0);

	public final Paint whitePaint;
	public final Paint blackPaint;

	public int viewWidth;
	public int viewHeight;

	public OverlayPattern pattern;
	public boolean whiteMode;

	public OverlayView(final Context context, final AttributeSet attrs) {
		super(context, attrs, 0);

		Resources res = context.getResources();

		this.whitePaint = new Paint();
		this.whitePaint.setColor(res.getColor(R.color.overlayColor_white));
		this.whitePaint.setStyle(Paint.Style.STROKE);
		this.whitePaint.setStrokeWidth(2);

		this.blackPaint = new Paint();
		this.blackPaint.setColor(res.getColor(R.color.overlayColor_black));
		this.blackPaint.setStyle(Paint.Style.STROKE);
		this.blackPaint.setStrokeWidth(2);

		this.pattern = OverlayPattern.Thirds;
		this.whiteMode = false;
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		if (this.pattern == OverlayPattern.Nothing) {
			return;
		}
		// Cases go by ordinal, so reordering the OverlayPattern constants changes which drawing
		// each pattern gets. Ordinals outside 1 to 4 draw nothing.
		switch (this.pattern.ordinal()) {
		case 2:
			// Integer division places these lines at 1/6, 1/2 and 5/6: a width of 1000 gives x =
			// 166, 500 and 833.
			canvas.drawLine(viewWidth / 6, 0, viewWidth / 6, viewHeight, this.whiteMode ? whitePaint : blackPaint);
			canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, viewHeight, this.whiteMode ? whitePaint : blackPaint);
			canvas.drawLine(viewWidth * 5 / 6, 0, viewWidth * 5 / 6, viewHeight, this.whiteMode ? whitePaint
					: blackPaint);
			canvas.drawLine(0, viewHeight / 6, viewWidth, viewHeight / 6, this.whiteMode ? whitePaint : blackPaint);
			canvas.drawLine(0, viewHeight / 2, viewWidth, viewHeight / 2, this.whiteMode ? whitePaint : blackPaint);
			canvas.drawLine(0, viewHeight * 5 / 6, viewWidth, viewHeight * 5 / 6, this.whiteMode ? whitePaint
					: blackPaint);
			// falls through: the thirds lines complete the sixths grid
		case 1:
			canvas.drawLine(viewWidth / 3, 0, viewWidth / 3, viewHeight, whiteMode ? whitePaint : blackPaint);
			canvas.drawLine(viewWidth * 2 / 3, 0, viewWidth * 2 / 3, viewHeight, whiteMode ? whitePaint : blackPaint);
			canvas.drawLine(0, viewHeight / 3, viewWidth, viewHeight / 3, whiteMode ? whitePaint : blackPaint);
			canvas.drawLine(0, viewHeight * 2 / 3, viewWidth, viewHeight * 2 / 3, whiteMode ? whitePaint : blackPaint);
			break;
		case 3:
			// Each line joins a point a third in from one edge to the far opposite corner, so the
			// lines cross in pairs.
			canvas.drawLine(viewWidth / 3, 0, viewWidth, viewHeight, this.whiteMode ? whitePaint : blackPaint);
			canvas.drawLine(viewWidth * 2 / 3, 0, 0, viewHeight, this.whiteMode ? whitePaint : blackPaint);
			canvas.drawLine(viewWidth / 3, viewHeight, viewWidth, 0, this.whiteMode ? whitePaint : blackPaint);
			canvas.drawLine(0, 0, viewWidth * 2 / 3, viewHeight, this.whiteMode ? whitePaint : blackPaint);
			break;
		case 4: {
			// golden spiral: each quarter arc lies in the next smaller golden rectangle
			final float ratio = (float) inverseGoldenRatio;

			// Take a 1000 by 618 view: centreX is 618, restX 382 and restY 618. The first oval
			// spans x 0 to 1236 and y -618 to 618. Angles run clockwise from 3 o'clock, so its 90
			// to 180 degree quarter goes from (618, 618) to the top-left corner.
			float centreX = viewWidth * ratio;
			float centreY = 0;
			float restX = viewWidth - centreX;
			float restY = viewHeight;

			canvas.drawArc(centreX - centreX, centreY - restY, centreX + centreX, centreY + restY, 90, 90, false,
					this.whiteMode ? whitePaint : blackPaint);

			// Now the vertical side shrinks: radiusY ≈ 382, restY ≈ 236 and centreY ≈ 236. The 0
			// to 90 degree arc around (618, 236), with radii 382, runs from (1000, 236) down to
			// (618, 618) and joins the first arc.
			float radiusY = ratio * restY;
			restY = restY - radiusY;
			centreY = centreY + restY;

			canvas.drawArc(centreX - restX, centreY - radiusY, centreX + restX, centreY + radiusY, 0, 90, false,
					this.whiteMode ? whitePaint : blackPaint);

			// The steps then alternate between the horizontal and the vertical side, move the
			// centre by the remainder, and rotate the start angle through 270, 180, 90 and 0. That
			// gives eleven quarter arcs in all; next, radiusX ≈ 236 and centreX ≈ 764.
			float radiusX = ratio * restX;
			restX = restX - radiusX;
			centreX = centreX + restX;

			canvas.drawArc(centreX - radiusX, centreY - restY, centreX + radiusX, centreY + restY, 270, 90, false,
					this.whiteMode ? whitePaint : blackPaint);

			radiusY = ratio * restY;
			restY = restY - radiusY;
			centreY = centreY - restY;

			canvas.drawArc(centreX - restX, centreY - radiusY, centreX + restX, centreY + radiusY, 180, 90, false,
					this.whiteMode ? whitePaint : blackPaint);

			radiusX = ratio * restX;
			restX = restX - radiusX;
			centreX = centreX - restX;

			canvas.drawArc(centreX - radiusX, centreY - restY, centreX + radiusX, centreY + restY, 90, 90, false,
					this.whiteMode ? whitePaint : blackPaint);

			radiusY = ratio * restY;
			restY = restY - radiusY;
			centreY = centreY + restY;

			canvas.drawArc(centreX - restX, centreY - radiusY, centreX + restX, centreY + radiusY, 0, 90, false,
					this.whiteMode ? whitePaint : blackPaint);

			radiusX = ratio * restX;
			restX = restX - radiusX;
			centreX = centreX + restX;

			canvas.drawArc(centreX - radiusX, centreY - restY, centreX + radiusX, centreY + restY, 270, 90, false,
					this.whiteMode ? whitePaint : blackPaint);

			radiusY = ratio * restY;
			restY = restY - radiusY;
			centreY = centreY - restY;

			canvas.drawArc(centreX - restX, centreY - radiusY, centreX + restX, centreY + radiusY, 180, 90, false,
					this.whiteMode ? whitePaint : blackPaint);

			radiusX = ratio * restX;
			restX = restX - radiusX;
			centreX = centreX - restX;

			canvas.drawArc(centreX - radiusX, centreY - restY, centreX + radiusX, centreY + restY, 90, 90, false,
					this.whiteMode ? whitePaint : blackPaint);

			radiusY = ratio * restY;
			restY = restY - radiusY;
			centreY = centreY + restY;

			canvas.drawArc(centreX - restX, centreY - radiusY, centreX + restX, centreY + radiusY, 0, 90, false,
					this.whiteMode ? whitePaint : blackPaint);

			radiusX = ratio * restX;
			restX = restX - radiusX;
			centreX = centreX + restX;

			canvas.drawArc(centreX - radiusX, centreY - restY, centreX + radiusX, centreY + restY, 270, 90, false,
					this.whiteMode ? whitePaint : blackPaint);
			break;
		}
		default:
			break;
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
	}

	public void setPattern(final OverlayPattern pattern) {
		this.pattern = pattern;
		invalidate();
	}

	public void setWhiteMode(final boolean value) {
		this.whiteMode = value;
		invalidate();
	}

}
