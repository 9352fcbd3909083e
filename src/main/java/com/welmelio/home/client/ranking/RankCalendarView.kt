/*
 * Wraps a CalendarLayout and a CalendarView, inflated from one layout, inside a LinearLayout, and
 * forwards a date-selection listener to the inner CalendarView. Every constructor calls
 * `initialize`, so both lateinit views exist before `setOnCalendarSelectListener` can run.
 */
package com.welmelio.home.client.ranking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.welmelio.home.R
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView

class RankCalendarView : LinearLayout {

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context)
    }

    /**
     * Keeps its own reference to the listener as well as passing it on.
     */
    private var onCalendarSelectListener: CalendarView.OnCalendarSelectListener? = null

    private lateinit var calendarLayout: CalendarLayout
    private lateinit var calendarView: CalendarView

    private fun initialize(context: Context): Unit {
        // With attachToRoot set to true, the inflated children join this layout, so the following
        // `findViewById` calls can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_canlendar_view, this, true)
        calendarLayout = findViewById(R.id.calendarLayout)
        calendarView = findViewById(R.id.calendarView)
    }

    fun setOnCalendarSelectListener(onCalendarSelectListener: CalendarView.OnCalendarSelectListener?) {
        this.onCalendarSelectListener = onCalendarSelectListener
        // Passing null clears the listener on the inner calendar.
        calendarView.setOnCalendarSelectListener(onCalendarSelectListener)
    }
}
