/*
 * Draws a circular progress ring: a full light-gray circle as the track, and a blue arc over it
 * whose sweep is progress times 360 degrees. onSizeChanged derives the center, radius and arc
 * bounds from the view size, onDraw uses them, and setProgress stores the value and requests a
 * redraw.
 */
package com.ralrovik.commonlib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    public float strokeWidth = 13; // Ширина индикатора
    public float centerX = 0, centerY = 0, radius = 1; // Центр и радиус круга
    public float progress = 0; // Прогресс (0 - 1)
    public RectF arcRect = new RectF(); // Прямоугольник для рисования дуги

    public final Paint backgroundPaint; // Фоновый круг
    public final Paint progressPaint; // Индикатор прогресса

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        progressPaint = new Paint();
        progressPaint.setColor(0xFF4078BA); // Цвет (можно изменить)
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.LTGRAY); // Цвет фона
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Рисуем серый фон (полный круг)
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

        // Рисуем индикатор загрузки (дугу)
        canvas.drawArc(arcRect, 270, 360 * progress, false, progressPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Центр и радиус
        centerX = w / 2f;
        centerY = h / 2f;
        // Half the stroke is subtracted so the stroke stays inside the width: w=200 and stroke 13
        // give center 100, radius 93.5 and an outer edge at 100. Only the width is used here.
        radius = centerX - strokeWidth / 2;

        arcRect = new RectF(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
        );
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate(); // Перерисовать
    }

    /**
     * The arc gets the full width and the track gets 70% of it. Radius becomes centerX minus the
     * full width, but a later onSizeChanged recomputes it with half the width.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        progressPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth * 0.7f);
        radius = centerX - this.strokeWidth;
        arcRect = new RectF(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
        );
    }
}
