package com.welmelio.home.widget.sparkbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring that grows behind a SparkButton's icon while it turns checked. progress runs from 0 to 1:
 * the outer circle grows in the first half and the inner hole opens it into a ring in the second.
 */
public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 0f;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color) {
        paint.setColor(color);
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
        if (progress <= 0f || progress >= 1f) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float outer = maxRadius * Math.min(1f, progress * 2f);
        float inner = progress < 0.5f ? 0f : maxRadius * (progress - 0.5f) * 2f;
        float stroke = outer - inner;
        if (stroke <= 0f) {
            return;
        }
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, inner + stroke / 2f, paint);
    }
}
