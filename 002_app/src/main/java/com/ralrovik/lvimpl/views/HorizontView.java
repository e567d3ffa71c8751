/*
 * Draws a roll indicator: a ring of tick marks centred in the view and a red line through the
 * centre, tilted by rollH. setRollH, setRotated and setWhiteMode store state and invalidate.
 * onDraw reads that state together with the size kept by onMeasure and onSizeChanged. whiteMode
 * switches the ring and every tick between the white and the dark paints.
 */
package com.ralrovik.lvimpl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HorizontView extends View
{
	public final Paint ringPaint;

	public final Paint majorPaint;
	public final Paint minorPaint;

	public final Paint whiteMajorPaint;
	public final Paint whiteMinorPaint;

	public int rollH;
	
	public int viewWidth;
	public int viewHeight;
	public boolean whiteMode;
	public boolean rotated;
	

	public HorizontView(final Context context, final AttributeSet attrs)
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


		this.rollH = 0;
		this.whiteMode = false;
		this.rotated = false;
	}

	@Override
	public final void onDraw(final Canvas canvas)
    {
        // rollH is in hundredths of a degree
        final double angleH = this.rollH / 5729.5779513082325;
        // rotated adds 90 degrees, so rollH 0 then draws a vertical line. The sine is negated
        // because canvas y grows downward. For example, rollH 4500 gives 45 degrees, cos 0.707 and
        // sinH -0.707. That puts the left end 0.354*viewWidth above the centre and the right end
        // as far below, turning the line clockwise.
        final double cosH = Math.cos(angleH + (rotated ? Math.PI/2 : 0));
        final double sinH = -Math.sin(angleH + (rotated ? Math.PI/2 : 0));

		// The radius is half the shorter side so the ring fits. The roll line is viewWidth long
		// and can reach past the ring.
		final int r = Math.min(this.viewWidth / 2, this.viewHeight / 2);

		canvas.drawCircle(this.viewWidth/2, this.viewHeight/2, r, (whiteMode) ?  this.whiteMinorPaint : this.minorPaint);

		// Dividing by 180/π turns degrees into radians. These 36 ticks run from 0.9r out to the
		// ring every 10 degrees, with thick paint at 0, 90, 180 and 270.
		for(int i=0;i<360;i+=10)
		{
			canvas.drawLine(
					(int)(this.viewWidth /2 + r*Math.cos(i/57.29577951308232)*0.9),
					(int)(this.viewHeight /2 + r*Math.sin(i/57.29577951308232)*0.9),
					(int)(this.viewWidth /2 + r*Math.cos(i/57.29577951308232)),
					(int)(this.viewHeight /2 + r*Math.sin(i/57.29577951308232)),
					((i%90)==0) ? ((whiteMode) ? this.whiteMajorPaint : this.majorPaint) : ((whiteMode) ? this.whiteMinorPaint : this.minorPaint)
			);
		}

		// Shorter ticks from 0.95r sit halfway between, at 5, 15 … 355 degrees; i % 45 makes 45,
		// 135, 225 and 315 thick.
		for(int i=5;i<360;i+=10)
		{
			canvas.drawLine(
			    (int)(this.viewWidth /2 + r*Math.cos(i/57.29577951308232)*0.95),
			    (int)(this.viewHeight /2 + r*Math.sin(i/57.29577951308232)*0.95),
			    (int)(this.viewWidth /2 + r*Math.cos(i/57.29577951308232)*1.0),
			    (int)(this.viewHeight /2 + r*Math.sin(i/57.29577951308232)*1.0),
				((i%45)==0) ? ((whiteMode) ? this.whiteMajorPaint : this.majorPaint) : ((whiteMode) ? this.whiteMinorPaint : this.minorPaint)
			);
		}

		canvas.drawLine(
				(int)((this.viewWidth / 2 - this.viewWidth * cosH / 2)),
				(int)((this.viewHeight /2 + this.viewWidth * sinH / 2)),
				(int)((this.viewWidth / 2 + this.viewWidth * cosH / 2)),
				(int)((this.viewHeight /2 - this.viewWidth * sinH / 2)),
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
		super.onSizeChanged(w,h,oldw,oldh);
		
		this.viewWidth = w;
		this.viewHeight = h;
	}


	public void setWhiteMode(final boolean whiteMode)
	{
		this.whiteMode = whiteMode;
		invalidate();
	}
	public void setRollH(final int rollH)
	{
		// Equal values return early, so repeated readings schedule no repaint; setWhiteMode always
		// repaints.
		if(this.rollH == rollH) return;
		this.rollH = rollH;
		invalidate();
	}

	public void setRotated(final boolean rotated)
	{
		if(this.rotated == rotated) return;
		this.rotated = rotated;
		invalidate();
	}

}
