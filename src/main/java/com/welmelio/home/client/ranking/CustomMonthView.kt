/*
 * Draws each day cell of a month grid for the calendar library: the selected day becomes a blurred
 * filled circle, days with a scheme get a stroked ring of the same radius, and day numbers use a
 * paint chosen by date state. onPreviewHook sizes the circles from the current cell size. Any day
 * after the device's current date gets pale grey text, whatever its selection or scheme.
 */
package com.welmelio.home.client.ranking

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView

import kotlin.math.min

class CustomMonthView(context: Context?) : MonthView(context) {
    private var mRadius = 0

    override fun onPreviewHook() {
        // Integer division happens before the multiply: a 100x80 cell gives 80 / 5 = 16, then 16 *
        // 2 = 32.
        mRadius = min(mItemWidth, mItemHeight) / 5 * 2
        mSchemePaint.style = Paint.Style.STROKE
        // Future days keep the current-month text size, so only their colour differs.
        mOutOfRangeTextPaint.textSize = mCurMonthTextPaint.textSize
    }

    /**
     * Light grey paint used only for dates after today.
     */
    private val mOutOfRangeTextPaint = Paint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        color = Color.parseColor("#CCCCCC")
        isFakeBoldText = false
    }

    init {
        // A software layer lets the blur mask filter set below take effect on the selected circle.
        setLayerType(LAYER_TYPE_SOFTWARE, mSelectedPaint)
        // SOLID keeps the circle filled and adds a 25-pixel glow outside its edge.
        mSelectedPaint.maskFilter = BlurMaskFilter(25f, BlurMaskFilter.Blur.SOLID)
    }

    override fun onDrawSelected(
        canvas: Canvas, calendar: Calendar, x: Int,
        y: Int, hasScheme: Boolean
    ): Boolean {
        canvas.drawCircle(
            (x + mItemWidth / 2).toFloat(),
            (y + mItemHeight / 2).toFloat(),
            mRadius.toFloat(),
            mSelectedPaint
        )
        return false
    }

    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
        canvas.drawCircle(
            (x + mItemWidth / 2).toFloat(),
            (y + mItemHeight / 2).toFloat(), mRadius.toFloat(), mSchemePaint
        )
    }

    override fun onDrawText(
        canvas: Canvas, calendar: Calendar, x: Int, y: Int,
        hasScheme: Boolean, isSelected: Boolean
    ) {
        // mTextBaseLine is measured within one cell, so the cell's top y is added.
        val baselineY = mTextBaseLine + y
        val cx = (x + mItemWidth / 2).toFloat()
        // Branch order matters: the future-date check runs first, so it overrides selected and
        // scheme styling; after that, today beats current month, which beats other months.
        when {
            // ✅ 오늘 이후인 경우 글씨 아주 연하게
            isDateAfterToday(calendar) -> {
                canvas.drawText(
                    calendar.day.toString(),
                    cx,
                    baselineY,
                    mOutOfRangeTextPaint
                )
            }

            // 선택된 날짜
            isSelected -> canvas.drawText(
                calendar.day.toString(),
                cx, baselineY, mSelectTextPaint
            )

            // Scheme 이 있는 날짜
            hasScheme -> canvas.drawText(
                calendar.day.toString(), cx, baselineY,
                if (calendar.isCurrentDay) mCurDayTextPaint else if (calendar.isCurrentMonth) mSchemeTextPaint else mOtherMonthTextPaint
            )

            // 일반 날짜
            else -> canvas.drawText(
                calendar.day.toString(), cx, baselineY,
                if (calendar.isCurrentDay) mCurDayTextPaint else if (calendar.isCurrentMonth) mCurMonthTextPaint else mOtherMonthTextPaint
            )
        }
    }

    /**
     * One is added to java.util.Calendar's zero-based month before comparing it with the day's
     * month, so a 1-based calendar.month is assumed. Example: if today is month 3, day 10, then
     * month 3, day 11 is later but month 2, day 28 is not. The clock is read again for every cell
     * drawn.
     */
    private fun isDateAfterToday(calendar: Calendar): Boolean {
        val today = java.util.Calendar.getInstance()
        val todayYear = today[java.util.Calendar.YEAR]
        val todayMonth = today[java.util.Calendar.MONTH] + 1
        val todayDay = today[java.util.Calendar.DAY_OF_MONTH]

        return calendar.year > todayYear ||
                (calendar.year == todayYear && calendar.month > todayMonth) ||
                (calendar.year == todayYear && calendar.month == todayMonth && calendar.day > todayDay)
    }

    override fun onLoopStart(x: Int, y: Int) {}
}
