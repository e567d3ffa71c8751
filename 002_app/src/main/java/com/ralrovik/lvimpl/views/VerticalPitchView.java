/*
 * Draws a vertical pitch scale: 18 bands with full-width lines, half-width ticks at band middles,
 * and a red line that moves with rollV. setRollV and setWhiteMode store state and invalidate, and
 * onDraw reads it with the size from onMeasure and onSizeChanged.
 */
package com.ralrovik.lvimpl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VerticalPitchView extends View
{
	public final Paint ringPaint;

	public final Paint majorPaint;
	public final Paint minorPaint;

	public final Paint whiteMajorPaint;
	public final Paint whiteMinorPaint;

	public int rollV;
	
	public int viewWidth;
	public int viewHeight;
	public boolean whiteMode;
	

	public VerticalPitchView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs, 0);

		this.ringPaint = new Paint();
		this.ringPaint.setColor(0xaaff0000);
		this.ringPaint.setStyle(Paint.Style.STROKE);
		this.ringPaint.setStrokeWidth(5);

		this.whiteMinorPaint = new Paint();
		this.whiteMinorPaint.setColor(0x99ffffff);
		this.whiteMinorPaint.setStyle(Paint.Style.STROKE);
		this.whiteMinorPaint.setStrokeWidth(3);

		this.whiteMajorPaint = new Paint();
		this.whiteMajorPaint.setColor(0xffffffff);
		this.whiteMajorPaint.setStyle(Paint.Style.STROKE);
		this.whiteMajorPaint.setStrokeWidth(5);

		this.minorPaint = new Paint();
		this.minorPaint.setColor(0xaa000000);
		this.minorPaint.setStyle(Paint.Style.STROKE);
		this.minorPaint.setStrokeWidth(3);

		this.majorPaint = new Paint();
		this.majorPaint.setColor(0xaa000000);
		this.majorPaint.setStyle(Paint.Style.STROKE);
		this.majorPaint.setStrokeWidth(5);


		this.rollV = 0;
		this.whiteMode = false;
	}

	@Override
	public final void onDraw(final Canvas canvas)
	{
        // The two constants divide to 100, so grad equals rollV / 100.
        final double grad = rollV / 5729.5779513082325 * 57.2957795130823208767981548141052;
		int iw = this.viewWidth;
        // With integer division, a height of 900 gives 50-pixel bands; any remainder stays
        // unmarked at the bottom.
        int hquare = viewHeight / 18;

		// x = viewWidth, the right edge.
		canvas.drawLine(iw, 0, iw, this.viewHeight, (whiteMode) ?  this.whiteMinorPaint : this.minorPaint);


        // Boundary 9, the middle, is thick and is where grad 0 puts the red line.
        for (int i = 1; i < 18; i++) {
            canvas.drawLine(
                    0, hquare*i,
					this.viewWidth, hquare * i,
                    (i == 9) ? ((whiteMode) ? this.whiteMajorPaint : this.majorPaint) : ((whiteMode) ? this.whiteMinorPaint : this.minorPaint)
            );
        }

        // The thick ticks sit at 4.5 and 13.5 bands, where grad 45 and -45 put the red line.
        for (int i = 0; i < 18; i++) {
            canvas.drawLine(
                    this.viewWidth/2, hquare * i + hquare/2,
					this.viewWidth, hquare*i+ hquare/2,
                    (i == 4 || i == 13) ? ((whiteMode) ? this.whiteMajorPaint : this.majorPaint) : ((whiteMode) ? this.whiteMinorPaint : this.minorPaint)
            );
        }

		// The line sits at 9 - grad/10 bands: rollV 1500 gives grad 15 and 7.5 bands, above the
		// middle. Beyond ±90 the line leaves the view.
		canvas.drawLine(
				0, (int)( (18 - (9 + grad/10)) * hquare),
				this.viewWidth, (int)( (18 - (9 + grad/10)) * hquare),
				this.ringPaint
				);
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		this.viewWidth = this.getMeasuredWidth();
		this.viewHeight = this.getMeasuredHeight();
	}
	
	@Override
	public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
			
		this.viewWidth = w;
		this.viewHeight = h;
	}


	public void setWhiteMode(final boolean whiteMode)
	{
		this.whiteMode = whiteMode;
		invalidate();
	}

	public void setRollV(final int rollV)
	{
		// Equal values return early, so unchanged readings skip a repaint.
		if(this.rollV == rollV)
			return;

		this.rollV = rollV;
		invalidate();
	}

}
