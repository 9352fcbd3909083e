package com.welmelio.home.client.ranking

import androidx.fragment.app.FragmentActivity
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.launchFromLauncher
import com.welmelio.pixivhelper.illust.Illust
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
}
