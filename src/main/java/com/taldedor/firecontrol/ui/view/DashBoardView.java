/*
 * Draws a ring gauge: a grey 270 degree track open at the bottom, a blue arc over it for the speed
 * clamped to 0..100, and the unclamped number in the centre. setSpeed stores the value and
 * invalidates the view, and onDraw rebuilds the geometry from the current size on every draw.
 */
package com.taldedor.firecontrol.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gauge: a 270 degree track, the part of it for the percentage in setSpeed, and the number.
 */
public class DashBoardView extends View {
    /**
     * Angles run clockwise from 3 o'clock, so the track starts lower left at 135 and ends lower
     * right at 45.
     */
    private static final float START = 135f;
    private static final float SWEEP = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int speed;

    public DashBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        arcPaint.setStrokeWidth(stroke);
        // Insetting by a full stroke keeps the round caps inside the view: a 240x240 view gives
        // stroke 20 and an oval from 20 to 220.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, START, SWEEP, false, arcPaint);
        arcPaint.setColor(Color.rgb(0x2f, 0x8c, 0xf0));
        canvas.drawArc(oval, START, SWEEP * Math.max(0, Math.min(speed, 100)) / 100f, false, arcPaint);
        textPaint.setTextSize(size / 4f);
        canvas.drawText(String.valueOf(speed), getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
