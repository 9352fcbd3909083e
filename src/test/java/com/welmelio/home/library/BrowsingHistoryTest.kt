package com.welmelio.home.library

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.platform.ViewRootForTest
import androidx.viewpager.widget.ViewPager
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.allViews
import com.welmelio.home.client.history.BrowsingHistoryActivity
import com.welmelio.home.client.history.BrowsingHistoryFragment
import com.welmelio.home.client.history.HistoryHelper
import com.welmelio.home.client.history.NovelHistoryFragment
import com.welmelio.home.client.novel.NovelActivity
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.comic.laidOutTexts
import com.welmelio.home.detail.openCard
import com.welmelio.home.detail.openDetail
import com.welmelio.home.detail.rankingCard
import com.welmelio.pixivhelper.illust.Illust
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Job 28: works and a novel viewed are listed in Me's browsing history, last viewed first (novels under their day), until it is cleared. */
@RunWith(StubbedAppRunner::class)
class BrowsingHistoryTest {
    @Test
    fun viewedWorksAndNovelAreListedAndCleared() {
        com.welmelio.home.signIn()
        openDetail("2002", "Tin Friend")
        // The ranking's second card: the detail opens on that page of the gallery's list and records it once.
        val ranking = rankingCard(signedIn = false).first
        val second = ranking.galleryAdapter.getItem(1) as Illust
        openCard(ranking.recyclerView!!.findViewHolderForAdapterPosition(ranking.galleryAdapter.headerLayoutCount + 1)!!.itemView, second)
        openDetail("2002", "Tin Friend") // a second view moves the work up, it is not listed twice
        val novel = Robolectric.buildActivity(NovelActivity::class.java, Intent(RuntimeEnvironment.getApplication(), NovelActivity::class.java)).setup().get()
        // What the novel detail screen calls when it opens.
        ViewModelProvider(novel)[NovelViewModel::class.java].startLoadingNovelDetail("3001")
        fun novels() = HistoryHelper.instance.fetchAllNovelHistoryEntries().map { it.novelId }
        assertTrue(Stubs.waitFor { novels() == listOf(3001L) })

        val history = openMeRow(R.string.browsing_history, userId = null) as FragmentActivity
        assertEquals(BrowsingHistoryActivity::class.java, history.javaClass)
        val works = history.supportFragmentManager.fragments.filterIsInstance<BrowsingHistoryFragment>().single()
        fun titles() = works.galleryAdapter.data.filterIsInstance<Illust>().map { it.title }
        assertTrue(titles().toString(), Stubs.waitFor { titles() == listOf("Tin Friend", second.title).distinct() })
        // The novel tab lists the novel under its day's header.
        val pager = history.findViewById<ViewPager>(R.id.view_pager).apply { currentItem = 1 }
        val novelList = allViews(history.supportFragmentManager.fragments.filterIsInstance<NovelHistoryFragment>().single().requireView())
            .filterIsInstance<ViewRootForTest>().single().view
        fun novelTexts() = laidOutTexts(novelList)
        assertTrue(novelTexts().toString(), Stubs.waitFor { novelTexts().containsAll(listOf("Today", "The Lantern Road, Part 1")) })

        history.findViewById<android.view.View>(R.id.clear_button).performClick()
        assertTrue(titles().isEmpty() && novels().isEmpty())
        pager.currentItem = 0
        pager.currentItem = 1
        assertTrue(Stubs.waitFor { "The Lantern Road, Part 1" !in novelTexts() })
    }
}
