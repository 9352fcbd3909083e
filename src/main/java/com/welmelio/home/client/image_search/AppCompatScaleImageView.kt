/*
 * Once setInitSize has given a starting size, the view takes a height derived from its available
 * width; otherwise it measures like a normal image view.
 */
package com.welmelio.home.client.image_search

import android.content.Context
import android.util.AttributeSet
import com.welmelio.home.widget.imageview.ScaleHelper

open class AppCompatScaleImageView : AppCompatLabelImageView {
    private val scaleHelper = ScaleHelper()

    companion object {
        const val NoMaxHeightLimit = -1
        const val maxHeight = 1000
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    fun setInitSize(initWidth: Int, initHeight: Int) {
        scaleHelper.setInitSize(initWidth, initHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (scaleHelper.valid()) {
            // Only the size from the width spec is used; the height spec is ignored and the helper
            // computes the height from that width.
            val width = MeasureSpec.getSize(widthMeasureSpec)
            setMeasuredDimension(width, scaleHelper.getMeasureHeight(width))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
