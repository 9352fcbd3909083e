/*
 * A labelled drawee view that, once it is given the image's original size, sets its height from
 * the width it receives so that the aspect ratio of that size is kept. ScaleHelper stores the size
 * and does the arithmetic.
 */
package com.welmelio.home.widget.imageview

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class ScaleDraweeView : LabelDraweeView {
    private val scaleHelper = ScaleHelper()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * For 800×600, the helper returns 1.333…, which is passed on as the drawee aspect ratio.
     */
    fun setInitSize(initWidth: Int, initHeight: Int) {
        val aspectRatio = scaleHelper.setInitSize(initWidth, initHeight)
        setAspectRatio(aspectRatio)
    }

    /**
     * With a valid size of 800×600 and a width spec of 400, the measured height is 300; before a
     * valid size is set, normal measuring applies.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (scaleHelper.valid()) {
            val width = View.MeasureSpec.getSize(widthMeasureSpec)
            val measureHeight = scaleHelper.getMeasureHeight(width)

            setMeasuredDimension(width, measureHeight)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        const val maxHeight = 1000
        const val NoMaxHeightLimit = -1
    }
}
