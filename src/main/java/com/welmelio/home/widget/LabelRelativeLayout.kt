/*
 * A RelativeLayout that draws a label through LabelViewHelper. Each property reads its value from
 * the helper and writes through a helper setter that also gets this view. Whichever constructor
 * runs creates the helper after the init block. onDraw paints the label using the measured size.
 */
package com.welmelio.home.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import com.lid.lib.LabelViewHelper

class LabelRelativeLayout : RelativeLayout {
    /**
     * Only the constructor bodies assign this. The init block runs before them and must not touch
     * it, and no property may be used before construction finishes.
     */
    private lateinit var labelViewHelper: LabelViewHelper


    var labelHeight: Int
        get() = labelViewHelper.labelHeight
        set(value) {
            labelViewHelper.setLabelHeight(this, value)
        }

    var labelDistance: Int
        get() = labelViewHelper.labelDistance
        set(value) {
            labelViewHelper.setLabelDistance(this, value)
        }

    var labelVisual: Boolean
        get() = labelViewHelper.isLabelVisual
        set(value) {
            labelViewHelper.setLabelVisual(this, value)
        }

    var labelOrientation: Int
        get() = labelViewHelper.labelOrientation
        set(value) {
            labelViewHelper.setLabelOrientation(this, value)
        }

    var labelTextColor: Int
        get() = labelViewHelper.labelTextColor
        set(@ColorInt value) {
            labelViewHelper.setLabelTextColor(this, value)
        }

    var labelBackgroundColor: Int
        get() = labelViewHelper.labelBackgroundColor
        set(@ColorInt value) {
            labelViewHelper.setLabelBackgroundColor(this, value)
        }

    var labelText: String
        get() = labelViewHelper.labelText
        set(value) {
            labelViewHelper.setLabelText(this, value)
        }

    var labelTextSize: Int
        get() = labelViewHelper.labelTextSize
        set(value) {
            labelViewHelper.setLabelTextSize(this, value)
        }


    // A view group skips onDraw unless told otherwise, and the label is drawn there.
    init {
        setWillNotDraw(false)
    }

    constructor(context: Context) : super(context) {
        labelViewHelper = LabelViewHelper(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        labelViewHelper = LabelViewHelper(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        labelViewHelper = LabelViewHelper(context, attrs, defStyleAttr)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The label is placed for the size from the last measure pass. A view group calls onDraw
        // before it draws its children, so children paint over the label where they overlap.
        labelViewHelper.onDraw(canvas, measuredWidth, measuredHeight)
    }
}
