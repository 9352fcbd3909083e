/*
 * Draws a text label over an ordinary AppCompat image view by handing all label work to a
 * LabelViewHelper. Each constructor builds the helper from the same attributes and style the view
 * was created with. onDraw asks the helper to paint after the image. Each getter and setter pair
 * reads or writes one label property through the helper, and setters pass this view along with the
 * new value.
 */
package com.welmelio.home.client.image_search

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lid.lib.LabelViewHelper

open class AppCompatLabelImageView : AppCompatImageView {
    /**
     * Assigned in every constructor, so it is set before any draw or property call reaches it.
     */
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

    /**
     * The image is painted first and the label second, so the label ends up on top; the helper is
     * given the measured width and height, not the canvas size.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        labelViewHelper.onDraw(canvas, measuredWidth, measuredHeight)
    }

    fun getLabelHeight(): Int {
        return labelViewHelper.labelHeight
    }

    fun setLabelHeight(labelHeight: Int) {
        labelViewHelper.setLabelHeight(this, labelHeight)
    }

    fun getLabelDistance(): Int {
        return labelViewHelper.labelDistance
    }

    fun setLabelDistance(labelDistance: Int) {
        labelViewHelper.setLabelDistance(this, labelDistance)
    }

    fun getLabelVisual(): Boolean {
        return labelViewHelper.isLabelVisual
    }

    fun setLabelVisual(visual: Boolean) {
        labelViewHelper.setLabelVisual(this, visual)
    }

    fun getLabelOrientation(): Int {
        return labelViewHelper.labelOrientation
    }

    fun setLabelOrientation(orientation: Int) {
        labelViewHelper.setLabelOrientation(this, orientation)
    }

    fun getLabelTextColor(): Int {
        return labelViewHelper.labelTextColor
    }

    fun setLabelTextColor(textColor: Int) {
        labelViewHelper.setLabelTextColor(this, textColor)
    }

    fun getLabelBackgroundColor(): Int {
        return labelViewHelper.labelBackgroundColor
    }

    fun setLabelBackgroundColor(labelColor: Int) {
        labelViewHelper.setLabelBackgroundColor(this, labelColor)
    }

    fun getLabelText(): String {
        return labelViewHelper.labelText
    }

    fun setLabelText(labelText: String) {
        labelViewHelper.setLabelText(this, labelText)
    }

    fun getLabelTextSize(): Int {
        return labelViewHelper.labelTextSize
    }

    /**
     * Like the other setters, the value is kept in the helper rather than in this view, so the
     * matching getter returns whatever the helper holds.
     */
    fun setLabelTextSize(labelTextSize: Int) {
        labelViewHelper.setLabelTextSize(this, labelTextSize)
    }
}
