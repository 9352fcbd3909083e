package com.welmelio.home.widget.scrollablelayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import kotlin.math.abs

/**
 * A vertical layout whose first child is a header that scrolls away as the content is pushed up,
 * and comes back when the current page (helper) is scrolled to its top and pulled down. The last
 * child (the pager) fills the height left below the children in between (the tabs).
 */
class ScrollableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface OnScrollListener {
        fun onScroll(currentY: Int, maxY: Int)
    }

    val helper = ScrollableHelper()
    private var onScrollListener: OnScrollListener? = null
    private var maxY = 0
    private var downY = 0f
    private var lastY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        orientation = VERTICAL
    }

    fun setOnScrollListener(onScrollListener: OnScrollListener) {
        this.onScrollListener = onScrollListener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (childCount < 2) return
        maxY = getChildAt(0).measuredHeight
        var middle = 0
        for (i in 1 until childCount - 1) {
            middle += getChildAt(i).measuredHeight
        }
        val last = getChildAt(childCount - 1)
        val height = (MeasureSpec.getSize(heightMeasureSpec) - middle).coerceAtLeast(0)
        last.measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.y - downY) > touchSlop) {
                    val dy = lastY - ev.y
                    // Pushing up collapses the header first; pulling down opens it once the page
                    // is at its top.
                    if ((dy > 0 && scrollY < maxY) || (dy < 0 && scrollY > 0 && helper.isTop())) {
                        lastY = ev.y
                        return true
                    }
                }
                lastY = ev.y
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                scrollBy(0, (lastY - event.y).toInt())
                lastY = event.y
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun scrollTo(x: Int, y: Int) {
        val currentY = y.coerceIn(0, maxY)
        super.scrollTo(x, currentY)
        onScrollListener?.onScroll(currentY, maxY)
    }

    /**
     * Up counts as scrollable while the header is collapsed or the page is not at its top, so a
     * pull-to-refresh parent only starts when everything is at the top.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        if (direction < 0) {
            return scrollY > 0 || !helper.isTop()
        }
        return scrollY < maxY || super.canScrollVertically(direction)
    }
}
