package com.welmelio.home.client.ranking

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.welmelio.home.R
import com.welmelio.home.allViews
import com.welmelio.home.signIn
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.launchFromLauncher
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.RankingMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Job 7: logged out, the Ranking page shows the walkthrough works the server gives. */
@RunWith(StubbedAppRunner::class)
class RankingTest {
    @Test
    fun walkthroughWorksFillTheRankingList() {
        val activity = launchFromLauncher() as FragmentActivity
        val ranking = activity.supportFragmentManager.fragments.filterIsInstance<RankGalleryFragment>().single()
        fun titles() = ranking.galleryAdapter.data.filterIsInstance<Illust>().map { it.title }
        // The stand-in's most viewed all-ages work (id 2009) leads its walkthrough list.
        assertTrue(titles().toString(), Stubs.waitFor { "First Sketch" in titles() })
        assertTrue(ranking.recyclerView!!.adapter === ranking.galleryAdapter)
    }

    /** Signed in, the ranking opens on the daily list and the title bar's mode picker reloads it for the mode chosen. */
    @Test
    fun signedInRankingFollowsTheChosenMode() {
        signIn()
        val activity = launchFromLauncher() as FragmentActivity
        val ranking = activity.supportFragmentManager.fragments.filterIsInstance<RankGalleryFragment>().single()
        fun titles() = ranking.galleryAdapter.data.filterIsInstance<Illust>().map { it.title }
        assertTrue(Stubs.waitFor { titles().isNotEmpty() })
        val day = titles()

        activity.findViewById<View>(R.id.rank_title_action_bar).performClick()
        val week = RankingMode.week.localeName(activity)
        assertTrue(Stubs.waitFor { allViews(activity.window.decorView).any { it is TextView && it.isShown && it.text == week } })
        allViews(activity.window.decorView).first { it is TextView && it.isShown && it.text == week }.let { (it.parent as View).performClick() }

        // A week's ranking holds more works than a day's.
        assertTrue(Stubs.waitFor { titles().size > day.size })
        assertEquals(week, activity.findViewById<TextView>(R.id.toolbar_title).text)
    }
}

