/*
 * Draws histograms of int arrays (one combined and one each for red, green and blue) as filled
 * polygons over a translucent dark backdrop, with four grid lines and a border. The setters store
 * arrays or the mode and then call invalidate. onMeasure and onSizeChanged keep width, height and
 * binWidth current. onDraw picks arrays by mode and passes each to drawHistogram, which scales the
 * bins so the tallest one reaches the top edge.
 */
package com.ralrovik.commonlib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class HistogramView extends View {
    /**
     * Mode values read by onDraw: 0 is combined, 1 red, 2 green, 3 blue, and 4 overlays all three
     * channels. Any other value draws the combined histogram.
     */
    public final static int DEFAULT_MODE = 0;

    public int width;
    public int height;

    public boolean whiteMode;
    public int[] fullHistogram;
    public int[] redHistogram;
    public int[] greenHistogram;
    public int[] blueHistogram;

    public final Paint grayFillPaint;
    public final Paint blackFillPaint;
    public final Paint whiteStrokePaint;
    public final Paint blackStrokePaint;
    public final Paint whiteGridPaint;
    public final Paint blackGridPaint;
    public final Paint redPaint;
    public final Paint greenPaint;
    public final Paint bluePaint;
    public final Paint redOverlayPaint;
    public final Paint greenOverlayPaint;
    public final Paint blueOverlayPaint;

    public int mode;
    /**
     * Horizontal pixels per bin, fixed at width / 256, so a 512-pixel view gives 2 pixels per bin.
     */
    public float binWidth;

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        grayFillPaint = new Paint();
        grayFillPaint.setColor(0xFFCCCCCC);
        grayFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        grayFillPaint.setStrokeWidth(2);

        blackFillPaint = new Paint();
        blackFillPaint.setColor(0xFF000000);
        blackFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        blackFillPaint.setStrokeWidth(2);

        whiteStrokePaint = new Paint();
        whiteStrokePaint.setColor(0xFFFFFFFF);
        whiteStrokePaint.setStyle(Paint.Style.STROKE);
        whiteStrokePaint.setStrokeWidth(2);

        blackStrokePaint = new Paint();
        blackStrokePaint.setColor(0xFF000000);
        blackStrokePaint.setStyle(Paint.Style.STROKE);
        blackStrokePaint.setStrokeWidth(2);

        whiteGridPaint = new Paint();
        whiteGridPaint.setColor(0xAAFFFFFF);
        whiteGridPaint.setStyle(Paint.Style.STROKE);
        whiteGridPaint.setStrokeWidth(1);

        blackGridPaint = new Paint();
        blackGridPaint.setColor(0xAA000000);
        blackGridPaint.setStyle(Paint.Style.STROKE);
        blackGridPaint.setStrokeWidth(1);

        redPaint = new Paint();
        redPaint.setColor(0xFFFF0000);
        redPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        redPaint.setStrokeWidth(2);

        greenPaint = new Paint();
        greenPaint.setColor(0xFF00FF00);
        greenPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        greenPaint.setStrokeWidth(2);

        bluePaint = new Paint();
        bluePaint.setColor(0xFF3333FF);
        bluePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bluePaint.setStrokeWidth(2);

        redOverlayPaint = new Paint();
        redOverlayPaint.setColor(0x7FFF0000);
        redOverlayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        redOverlayPaint.setStrokeWidth(2);

        greenOverlayPaint = new Paint();
        greenOverlayPaint.setColor(0x7F00FF00);
        greenOverlayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        greenOverlayPaint.setStrokeWidth(2);

        blueOverlayPaint = new Paint();
        blueOverlayPaint.setColor(0x7F2222FF);
        blueOverlayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        blueOverlayPaint.setStrokeWidth(2);

        mode = DEFAULT_MODE;
        whiteMode = true;

        // Until setCurrent replaces it with null, clicking the view sets it visible.
        setOnClickListener(v -> v.setVisibility(VISIBLE));
    }

    /**
     * Builds one closed path that starts and ends at the bottom-left, with one vertex per emitted
     * bin, and fills it with the given paint. An empty or all-zero array draws nothing, which also
     * keeps maxValue from being a zero divisor.
     */
    public final void drawHistogram(Canvas canvas, int[] data, Paint paint)
    {
        float maxValue = 0;
        for (int value : data) maxValue = Math.max(maxValue, value);
        if (maxValue == 0) return;

        float x, y;
        int repeatCount = 0;
        Path path = new Path();
        path.moveTo(1, height - 1);
        for (int i = 0; i < data.length; ++i)
        {
            // runs of zeros only emit a point every 9th bin
            if (data[i] == 0 && ++repeatCount <= 8) continue;
            repeatCount = 0;
            x = binWidth * i + 1;
            // With height 100 and max 50, a value of 25 gives y 49, and the maximum gives y -1.
            y = height - 1 - (float) data[i] * height / maxValue;
            path.lineTo(x, y);
        }
        // Drops to the baseline under the last bin and returns to the start, so the fill closes
        // along the bottom edge.
        path.lineTo(binWidth * (data.length - 1) + 1, height - 1);
        path.lineTo(1, height - 1);
        canvas.drawPath(path, paint);
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        // Black at alpha 128, about half opacity.
        canvas.drawColor(Color.argb(128, 0, 0, 0));

        whiteMode = true;
        // Grid lines sit at each fifth of the width, for example at x 100, 200, 300 and 400 for a
        // 500-pixel view.
        canvas.drawLine(width / 5f, 0, width / 5f, height, whiteMode ? whiteGridPaint : blackGridPaint);
        canvas.drawLine(width * 2f / 5f, 0, width * 2f / 5f, height, whiteMode ? whiteGridPaint : blackGridPaint);
        canvas.drawLine(width * 3f / 5f, 0, width * 3f / 5f, height, whiteMode ? whiteGridPaint : blackGridPaint);
        canvas.drawLine(width * 4f / 5f, 0, width * 4f / 5f, height, whiteMode ? whiteGridPaint : blackGridPaint);

        // draw histogram depending on mode
        if (mode == 0 && fullHistogram != null) { // draw full histogram
            drawHistogram(canvas, fullHistogram, whiteMode ? grayFillPaint : blackFillPaint);
        }
        else if (mode == 1 && redHistogram != null) { // draw red histogram
            drawHistogram(canvas, redHistogram, redPaint);
        }
        else if (mode == 2 && greenHistogram != null) { // draw green histogram
            drawHistogram(canvas, greenHistogram, greenPaint);
        }
        else if (mode == 3 && blueHistogram != null) { // draw blue histogram
            drawHistogram(canvas, blueHistogram, bluePaint);
        }
        else if (mode == 4 && redHistogram != null && greenHistogram != null && blueHistogram != null) {
            // The overlay paints use alpha 0x7F, so overlapping channels blend instead of the last
            // one hiding the others.
            drawHistogram(canvas, redHistogram, redOverlayPaint);
            drawHistogram(canvas, greenHistogram, greenOverlayPaint);
            drawHistogram(canvas, blueHistogram, blueOverlayPaint);
        }
        else if (fullHistogram != null) {
            drawHistogram(canvas, fullHistogram, whiteMode ? grayFillPaint : blackFillPaint);
        }

        // The border on the left, bottom, top and right edges is drawn last, so it sits above the
        // histogram.
        canvas.drawLine(0, 0, 0, height, whiteMode ? whiteStrokePaint : blackStrokePaint);
        canvas.drawLine(0, height - 1, width, height - 1, whiteMode ? whiteStrokePaint : blackStrokePaint);
        canvas.drawLine(0, 0, width, 0, whiteMode ? whiteStrokePaint : blackStrokePaint);
        canvas.drawLine(width - 1, 0, width - 1, height - 1, whiteMode ? whiteStrokePaint : blackStrokePaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        binWidth = width / 256f;
        // The fill paints' stroke width follows binWidth, while the overlay paints keep their
        // stroke of 2.
        grayFillPaint.setStrokeWidth(binWidth);
        blackFillPaint.setStrokeWidth(binWidth);
        redPaint.setStrokeWidth(binWidth);
        greenPaint.setStrokeWidth(binWidth);
        bluePaint.setStrokeWidth(binWidth);
    }

    @Override
    public final void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);

        // Repeats the onMeasure update with the final size.
        width = w;
        height = h;
        binWidth = width / 256f;
        grayFillPaint.setStrokeWidth(binWidth);
        blackFillPaint.setStrokeWidth(binWidth);
        redPaint.setStrokeWidth(binWidth);
        greenPaint.setStrokeWidth(binWidth);
        bluePaint.setStrokeWidth(binWidth);
    }

    public void setCurrent(int current) {
        mode = current;
        // Also removes the click listener set in the constructor.
        setOnClickListener(null);
        invalidate();
    }

    public void setHistogramFull(int[] histogram) {
        // Null is ignored and the previous array is kept. The array is stored by reference, so
        // later changes to it appear on the next draw.
        if (histogram == null) return;
        fullHistogram = histogram;
        invalidate();
    }

    public void setHistogramRed(int[] histogram) {
        if (histogram == null) return;
        redHistogram = histogram;
        invalidate();
    }

    public void setHistogramGreen(int[] histogram) {
        if (histogram == null) return;
        greenHistogram = histogram;
        invalidate();
    }

    public void setHistogramBlue(int[] histogram) {
        if (histogram == null) return;
        blueHistogram = histogram;
        invalidate();
    }

    public void setWhiteMode(boolean whiteMode) {
        this.whiteMode = whiteMode;
        invalidate();
    }
}
