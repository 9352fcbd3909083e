// Stand-in for the unserved LabelView library: draws a diagonal corner ribbon with a short text over a view.
package com.lid.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The ribbon crosses one corner: it starts labelDistance from the corner along both edges and is
 * labelHeight wide. The owning view calls onDraw from its own onDraw; each setter redraws the view.
 */
public class LabelViewHelper {
    public static final int ORIENTATION_LEFT_TOP = 1;
    public static final int ORIENTATION_RIGHT_TOP = 2;
    public static final int ORIENTATION_LEFT_BOTTOM = 3;
    public static final int ORIENTATION_RIGHT_BOTTOM = 4;

    private int height;
    private int distance;
    private boolean visual = true;
    private int orientation = ORIENTATION_RIGHT_TOP;
    private int textColor = 0xFFFFFFFF;
    private int backgroundColor = 0xCC37474F;
    private String text = "";
    private int textSize;

    private final Paint ribbonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path ribbon = new Path();

    public LabelViewHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        // In this stub, attrs and defStyleAttr are ignored, so label attributes set in a layout
        // have no effect; the library's helper reads its label settings from them.
        float density = context.getResources().getDisplayMetrics().density;
        height = Math.round(20 * density);
        distance = Math.round(32 * density);
        textSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void onDraw(Canvas canvas, int width, int viewHeight) {
        if (!visual || text == null || text.isEmpty()) {
            return;
        }
        float s = (float) (height * Math.sqrt(2));
        float d = distance;
        float w = width;
        float h = viewHeight;
        float c = (d + s / 2) / 2;
        float cx;
        float cy;
        float angle;
        ribbon.reset();
        switch (orientation) {
            case ORIENTATION_LEFT_TOP:
                ribbon.moveTo(0, d);
                ribbon.lineTo(d, 0);
                ribbon.lineTo(d + s, 0);
                ribbon.lineTo(0, d + s);
                cx = c;
                cy = c;
                angle = -45;
                break;
            case ORIENTATION_LEFT_BOTTOM:
                ribbon.moveTo(0, h - d);
                ribbon.lineTo(d, h);
                ribbon.lineTo(d + s, h);
                ribbon.lineTo(0, h - d - s);
                cx = c;
                cy = h - c;
                angle = 45;
                break;
            case ORIENTATION_RIGHT_BOTTOM:
                ribbon.moveTo(w - d, h);
                ribbon.lineTo(w, h - d);
                ribbon.lineTo(w, h - d - s);
                ribbon.lineTo(w - d - s, h);
                cx = w - c;
                cy = h - c;
                angle = -45;
                break;
            case ORIENTATION_RIGHT_TOP:
            default:
                ribbon.moveTo(w - d, 0);
                ribbon.lineTo(w, d);
                ribbon.lineTo(w, d + s);
                ribbon.lineTo(w - d - s, 0);
                cx = w - c;
                cy = c;
                angle = 45;
                break;
        }
        ribbon.close();
        ribbonPaint.setColor(backgroundColor);
        canvas.drawPath(ribbon, ribbonPaint);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint);
        canvas.restore();
    }

    public int getLabelHeight() {
        return height;
    }

    public void setLabelHeight(View view, int height) {
        this.height = height;
        view.invalidate();
    }

    public int getLabelDistance() {
        return distance;
    }

    public void setLabelDistance(View view, int distance) {
        this.distance = distance;
        view.invalidate();
    }

    public boolean isLabelVisual() {
        return visual;
    }

    public void setLabelVisual(View view, boolean visual) {
        this.visual = visual;
        view.invalidate();
    }

    public int getLabelOrientation() {
        return orientation;
    }

    public void setLabelOrientation(View view, int orientation) {
        this.orientation = orientation;
        view.invalidate();
    }

    public int getLabelTextColor() {
        return textColor;
    }

    public void setLabelTextColor(View view, int textColor) {
        this.textColor = textColor;
        view.invalidate();
    }

    public int getLabelBackgroundColor() {
        return backgroundColor;
    }

    public void setLabelBackgroundColor(View view, int backgroundColor) {
        this.backgroundColor = backgroundColor;
        view.invalidate();
    }

    public String getLabelText() {
        return text;
    }

    public void setLabelText(View view, String text) {
        this.text = text == null ? "" : text;
        view.invalidate();
    }

    /** In pixels. */
    public int getLabelTextSize() {
        return textSize;
    }

    public void setLabelTextSize(View view, int textSize) {
        this.textSize = textSize;
        view.invalidate();
    }
}
