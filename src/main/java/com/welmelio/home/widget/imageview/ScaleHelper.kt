/*
 * Holds an original width and height and scales heights to match a given width.
 */
package com.welmelio.home.widget.imageview

class ScaleHelper {
    private var initWidth = 0
    private var initHeight = 0

    fun setInitSize(initWidth: Int, initHeight: Int): Float {
        this.initHeight = initHeight
        this.initWidth = initWidth
        // Float division, so a zero height gives an infinite or NaN ratio instead of throwing.
        return this.initWidth.toFloat() / this.initHeight
    }

    /**
     * With an 800×600 size and a width of 400, the ratio is 0.75 and the result is 300, truncated
     * toward zero; a width of 0 or less returns the unscaled height.
     */
    fun getMeasureHeight(width: Int): Int {
        var ratio = initHeight.toFloat() / initWidth

        if (width <= 0) {
            return initHeight
        }
        return (width * ratio).toInt()
    }

    fun valid(): Boolean {
        return initWidth > 0 && initHeight > 0
    }

    companion object {
        const val maxHeight = 1000
    }
}
