/*
 * Draws a two-channel level meter as two rows of equal boxes: the left channel fills the top two
 * fifths of the view and the right channel the bottom two fifths. Callers push whole-number levels
 * and hold markers through the four setters. Each setter stores its value and invalidates, so
 * onDraw repaints from the fields, while onMeasure and onSizeChanged keep the size current.
 */
package com.ralrovik.lvimpl.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralrovik.cameraconnectcast.R;

public class AudioLevelView extends View {

	public final Paint currentPaint;
	public final Paint maxPaint;
	public final Paint peakPaint;

	/**
	 * Boxes per row; starts at 14 and only ever grows, never shrinks.
	 */
	public int segmentCount;

	public int viewWidth;
	public int viewHeight;

	/**
	 * A level counts lit boxes from the left; the initial -1 lights none.
	 */
	public int levelLeft;
	public int levelRight;

	/**
	 * Marker positions are 1-based box numbers; a value of 2 or less shows no marker.
	 */
	public int maxLeft;
	public int maxRight;

	public AudioLevelView(final Context context,final AttributeSet attrs) {
		super(context, attrs, 0);

		Resources res = context.getResources();

		currentPaint = new Paint();
		currentPaint.setColor(res.getColor(R.color.audioCurrentColor));

		maxPaint = new Paint();
		maxPaint.setColor(res.getColor(R.color.audioMaxColor1));

		peakPaint = new Paint();
		peakPaint.setColor(res.getColor(R.color.audioMaxColor2));

		segmentCount = 14;

		levelLeft = -1;
		levelRight = -1;

		maxLeft = -1;
		maxRight = -1;

	}

	@Override
	public final void onDraw(final Canvas canvas) {
		// Box width s and gap s/2 make n boxes plus n-1 gaps fill the width. For example, a width
		// of 410 and 14 boxes give s = 820/41 = 20 and a gap of 10, and 14*20 + 13*10 = 410.
		// Integer division can leave a few pixels free at the right.
		int viewSquareWidth = (int)(2 * viewWidth / (segmentCount * 3 - 1) );
		int distance = viewSquareWidth/2;

		int viewX = 0;
		for (int i = 0; i < segmentCount; i++) {
			int segment = i+1;

			Paint c;
			// The marker box is drawn even above the lit level: peakPaint only at full scale,
			// maxPaint in the top six boxes (n-5 to n), otherwise currentPaint.
			if(segment == maxLeft && maxLeft > 2){
				if (maxLeft == segmentCount) {
					c = peakPaint;
				} else {
					if (maxLeft >= segmentCount - 5) {
						c = maxPaint;
					} else {
						c = currentPaint;
					}
				}

				canvas.drawRect(viewX, 0, viewX+viewSquareWidth, 2*viewHeight/5, c);

			} else {
				// Box i is segment i+1, so a level of 3 lights segments 1 to 3.
				if(i < levelLeft){
					if (segment >= segmentCount - 5) {
						c = maxPaint;
					} else {
						c = currentPaint;
					}
					canvas.drawRect(viewX, 0, viewX+viewSquareWidth, 2*viewHeight/5, c);
				}
			}

			viewX+=viewSquareWidth+distance;
		}

		viewX = 0;
		for (int i = 0; i < segmentCount; i++) {
			int segment = i+1;

			Paint c;
			if(segment == maxRight && maxRight > 2){
				if (maxRight == segmentCount) {
					c = peakPaint;
				} else {
					if (maxRight >= segmentCount - 5) {
						c = maxPaint;
					} else {
						c = currentPaint;
					}
				}

				canvas.drawRect(viewX, 3 * viewHeight / 5, viewX + viewSquareWidth, viewHeight, c);
			}
			else {
				if(i < levelRight){
					if (segment >= segmentCount - 5) {
						c = maxPaint;
					} else {
						c = currentPaint;
					}
					canvas.drawRect(viewX, 3 * viewHeight / 5, viewX + viewSquareWidth, viewHeight, c);
				}
			}

			viewX+=viewSquareWidth+distance;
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
		super.onSizeChanged(w,h,oldw,oldh);

		viewWidth = w;
		viewHeight = h;
	}

	public void setLevelLeft(int leftDb) {
		// Values over 50 are dropped without a repaint. A value above segmentCount widens the
		// meter for good, and a negative value lights nothing.
		if(leftDb > 50)
			return;

		levelLeft = leftDb;
		if(leftDb > segmentCount)
			segmentCount = leftDb;

		invalidate();
	}

	public void setLevelRight(int rightDb) {
		if(rightDb > 50)
			return;

		levelRight = rightDb;
		if(rightDb > segmentCount)
			segmentCount = rightDb;
		invalidate();
	}

	/**
	 * Never changes segmentCount, so a marker past the last box is not drawn.
	 */
	public void setMaxLeft(int leftDb) {
		if(leftDb > 50)
			return;

		maxLeft = leftDb;
		invalidate();
	}

	public void setMaxRight(int rightDb) {
		if(rightDb > 50)
			return;
		maxRight = rightDb;
		invalidate();
	}
}
