package com.welmelio.home.widget.imageview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView
import com.lid.lib.LabelViewHelper

/**
 * Drawee view that draws a text label (e.g. the work type or page count) over its image, with the
 * label's look and state held by LabelViewHelper, as AppCompatLabelImageView does for plain images.
 */
open class LabelDraweeView : SimpleDraweeView {
    private val labelViewHelper: LabelViewHelper

    constructor(context: Context) : super(context) {
        labelViewHelper = LabelViewHelper(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        labelViewHelper = LabelViewHelper(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        labelViewHelper = LabelViewHelper(context, attrs, defStyleAttr)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Painted after the image, so the label sits on top.
        labelViewHelper.onDraw(canvas, measuredWidth, measuredHeight)
    }

    fun setLabelDistance(labelDistance: Int) {
        labelViewHelper.setLabelDistance(this, labelDistance)
    }

    fun setLabelVisual(visual: Boolean) {
        labelViewHelper.setLabelVisual(this, visual)
    }

    fun setLabelText(labelText: String) {
        labelViewHelper.setLabelText(this, labelText)
    }

    fun setLabelTextSize(labelTextSize: Int) {
        labelViewHelper.setLabelTextSize(this, labelTextSize)
    }
}
