/*
 * Inflates an empty-state layout into itself and reports taps on its refresh button to the
 * listener. Each constructor calls initialize. The listener is read only when a tap happens, so it
 * can be set or swapped after construction.
 */
package com.welmelio.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.blankj.utilcode.util.ConvertUtils
import com.welmelio.home.R

class EmptyView : LinearLayout {
    private var refreshButton: Button? = null
    var listener: EmptyViewListener? = null

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_empty, this, true)
        // If the layout has no refresh_button, refreshButton stays null and taps are never
        // reported.
        refreshButton = (findViewById<View?>(R.id.refresh_button) as Button?)?.apply {
            setOnClickListener {
                listener?.onRefresh(this@EmptyView)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is always forced to exactly 500dp in pixels, whatever the parent offers. The
        // width keeps the parent's spec.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(ConvertUtils.dp2px(500.0f), MeasureSpec.EXACTLY)
        )
    }

    interface EmptyViewListener {
        fun onRefresh(emptyView: EmptyView)
    }
}
