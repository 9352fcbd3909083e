/*
 * Checks the ranking date picker against premium status. Without a licence, the date button shows
 * the premium offer and no calendar. With a licence, a tap on yesterday's cell replaces the latest
 * day's ranking. Both tests read the loaded works of the single RankGalleryFragment through ids
 * and poll, because loads are asynchronous.
 */
package com.welmelio.home.finding

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.haibin.calendarview.MonthView
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.premium.PremiumIndexView
import com.welmelio.home.client.ranking.CustomMonthView
import com.welmelio.home.client.ranking.RankGalleryFragment
import com.welmelio.home.findView
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.licenceThisDevice
import com.welmelio.home.signIn
import com.welmelio.pixivhelper.illust.Illust
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Calendar

/** Job 8: the Ranking page's date button picks a past day's ranking, for premium users only. */
@RunWith(StubbedAppRunner::class)
class RankDateTest {
    private fun ranking(main: FragmentActivity) = main.supportFragmentManager.fragments.filterIsInstance<RankGalleryFragment>().single()
    private fun ids(main: FragmentActivity) = ranking(main).galleryAdapter.data.filterIsInstance<Illust>().map { it.id }

    @Test
    fun aNonPremiumUserGetsThePremiumOffer() {
        signIn()
        val main = launchFromLauncher() as FragmentActivity
        assertTrue(Stubs.waitFor { ids(main).isNotEmpty() })
        main.findViewById<View>(R.id.rank_date).performClick()
        assertTrue(Stubs.waitFor { findView<PremiumIndexView>(main.window.decorView) != null })
        // No MonthView of any kind may be present, so neither the calendar nor any subclass of it
        // is on screen.
        assertNull(findView<MonthView>(main.window.decorView))
    }

    @Test
    fun aLicensedDeviceRanksYesterday() {
        signIn()
        // A licence bought elsewhere, registered on this device through Settings' licence screen.
        licenceThisDevice()

        val main = launchFromLauncher() as FragmentActivity
        // The latest day's ranking holds the newest work (2001); the day before's does not.
        assertTrue(ids(main).toString(), Stubs.waitFor { 2001 in ids(main) })
        main.findViewById<View>(R.id.rank_date).performClick()
        // The calendar must be laid out with a height, because the tap position below is worked
        // out from its size.
        assertTrue(Stubs.waitFor { findView<CustomMonthView>(main.window.decorView)?.height ?: 0 > 0 })
        val month = findView<CustomMonthView>(main.window.decorView)!!
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        val first = (day.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        // Zero-based cell in a Sunday-first grid: if yesterday is the 10th and the 1st falls on a
        // Wednesday (DAY_OF_WEEK 4), cell is 9 + 4 - 1 = 12, which is row 1, column 5; when today
        // is the 1st, day and first both fall in the previous month.
        val cell = day.get(Calendar.DAY_OF_MONTH) - 1 + first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        // Centre of the cell, taking seven equal columns and six equal rows over the view: with
        // width 700 and column 5, x is 5.5 * 100 = 550.
        val x = (cell % 7 + 0.5f) * month.width / 7
        val y = (cell / 7 + 0.5f) * month.height / 6
        val now = SystemClock.uptimeMillis()
        // Only an ACTION_UP at that point is dispatched, with no ACTION_DOWN before it.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
        // Passes once a non-empty ranking without 2001 has been loaded.
        assertTrue(ids(main).toString(), Stubs.waitFor { ids(main).isNotEmpty() && 2001 !in ids(main) })
    }
}
