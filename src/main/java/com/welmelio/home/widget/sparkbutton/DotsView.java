/*
 * Draws eight dots spaced evenly on a circle around the view centre, alternating the two colours
 * given to setColors. setProgress pushes the dots outward while they shrink, and each setter
 * redraws the view.
 */
package com.welmelio.home.widget.sparkbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots that burst out of a SparkButton while it turns checked. progress runs from 0 to 1: the
 * dots move outwards and shrink away.
 */
public class DotsView extends View {
    private static final int DOTS_COUNT = 8;
    private final Paint primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 0f;

    public DotsView(Context context) {
        this(context, null);
    }

    public DotsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        primaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setStyle(Paint.Style.FILL);
    }

    public void setColors(int primaryColor, int secondaryColor) {
        primaryPaint.setColor(primaryColor);
        secondaryPaint.setColor(secondaryColor);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn at rest (0) or at the end (1), so the view is empty outside the burst.
        if (progress <= 0f || progress >= 1f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // With maxRadius 100 and progress 0.5, the dots sit 65 px out with radius 6. The distance
        // grows from 30% to 100% of maxRadius while the dot radius shrinks from 12% of it to zero.
        float distance = maxRadius * (0.3f + 0.7f * progress);
        float dotRadius = maxRadius * 0.12f * (1f - progress);
        for (int i = 0; i < DOTS_COUNT; i++) {
            // The dots are 45 degrees apart, with the first at 3 o'clock; even indexes use the
            // primary colour.
            double angle = 2 * Math.PI * i / DOTS_COUNT;
            float x = cx + (float) (distance * Math.cos(angle));
            float y = cy + (float) (distance * Math.sin(angle));
            canvas.drawCircle(x, y, dotRadius, i % 2 == 0 ? primaryPaint : secondaryPaint);
        }
    }
}
