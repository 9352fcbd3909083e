/*
 * Draws a circular download control: a grey ring, a blue progress arc or full ring, and a centred
 * text mark chosen from currentState. setProgress and setCurrentState each store a value and
 * invalidate, and onDraw reads both, so callers drive the view by pushing state and progress as
 * the download moves. finishDownloading sets the progress to 1, then posts the switch to
 * STATE_FINISHED and calls an optional listener.
 */
package com.welmelio.home.widget.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welmelio.home.R;

/**
 * Round download button: a ring that fills with the progress while downloading, and a short mark
 * for the other states. States: 0 waiting, 1 downloading, 2 and 3 queued/failed (shown like 5),
 * 4 paused, 5 not downloaded, 6 finished.
 */
public class DownloadButton extends View {

    public enum DownloadUnit {
        B, KB, MB, GB
    }

    public interface EndAnimationListener {
        void animationDidFinished();
    }

    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_NORMAL = 5;
    public static final int STATE_FINISHED = 6;

    private int currentState = STATE_NORMAL;
    private float progress = 0f;

    private int animationDuration = 2000;
    private double fileSize = 0;
    private DownloadUnit unit = DownloadUnit.MB;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke widths and text size are given in dp and scaled by the display density; for
        // example, the 3 dp progress stroke is 9 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.GRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setColor(Color.rgb(0, 150, 250));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
        textPaint.setColor(Color.DKGRAY);
        setContentDescription(context.getString(R.string.download));
        setClickable(true);
    }

    /**
     * @param duration length of the finishing animation in milliseconds
     * @param size     expected file size in unit (kept with the button)
     */
    public void setDownloadConfig(int duration, double size, DownloadUnit unit) {
        this.animationDuration = duration;
        this.fileSize = size;
        this.unit = unit;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int state) {
        this.currentState = state;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * progress is a 0..1 fraction; values outside are clamped.
     */
    public void setProgress(float progress) {
        // For example, 1.4 is stored as 1 and -0.2 as 0, so the arc in onDraw never sweeps past a
        // full circle or backwards.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public boolean isDownloading() {
        return currentState == STATE_DOWNLOADING;
    }

    public void finishDownloading() {
        finishDownloading(null);
    }

    /**
     * Fills the ring, then after the configured duration marks the button finished and calls
     * the listener on the main thread.
     */
    public void finishDownloading(final EndAnimationListener listener) {
        // The delay is the configured duration capped at 500 ms: the default 2000 gives 500, and a
        // duration of 300 gives 300. The full ring only shows during this delay if the current
        // state draws an arc, as downloading and paused do.
        setProgress(1f);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentState(STATE_FINISHED);
                if (listener != null) {
                    listener.animationDidFinished();
                }
            }
        }, Math.min(animationDuration, 500));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = progressPaint.getStrokeWidth();
        // The diameter is the smaller padded side minus the progress stroke width, so the stroke,
        // which is drawn centred on the oval, stays inside the view; for example, 100 by 80 px
        // with no padding and a 9 px stroke gives 71.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        // A view no larger than its padding plus the stroke draws nothing.
        if (size <= 0) return;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawOval(oval, ringPaint);
        String mark;
        switch (currentState) {
            case STATE_DOWNLOADING:
                // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise; progress 0.25
                // sweeps 90 degrees.
                canvas.drawArc(oval, -90, 360 * progress, false, progressPaint);
                // The value is rounded to the nearest percent, so 0.456 shows as 46%.
                mark = Math.round(progress * 100) + "%";
                break;
            case STATE_WAITING:
                mark = "…";
                break;
            case STATE_PAUSE:
                canvas.drawArc(oval, -90, 360 * progress, false, progressPaint);
                mark = "II";
                break;
            case STATE_FINISHED:
                canvas.drawOval(oval, progressPaint);
                mark = "✓";
                break;
            // States 2 and 3, STATE_NORMAL and any other value show the arrow with no arc.
            default:
                mark = "↓";
                break;
        }
        // Shifts the baseline so the text's ascent-to-descent box is centred on cy; with ascent
        // -10 and descent 3, the baseline sits 3.5 px below cy.
        float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(mark, cx, textY, textPaint);
    }
}
