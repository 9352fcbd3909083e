package com.welmelio.home.library

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.history.BrowsingHistoryActivity
import com.welmelio.home.client.history.BrowsingHistoryFragment
import com.welmelio.home.client.history.HistoryHelper
import com.welmelio.home.client.novel.NovelActivity
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.detail.openDetail
import com.welmelio.pixivhelper.illust.Illust
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Job 28: works and a novel viewed are listed in Me's browsing history, last viewed first, until it is cleared. */
@RunWith(StubbedAppRunner::class)
class BrowsingHistoryTest {
    @Test
    fun viewedWorksAndNovelAreListedAndCleared() {
        com.welmelio.home.signIn()
        openDetail("2002", "Tin Friend")
        openDetail("2004", "Night Bridge")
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
        assertTrue(titles().toString(), Stubs.waitFor { titles() == listOf("Tin Friend", "Night Bridge") })

        history.findViewById<android.view.View>(R.id.clear_button).performClick()
        assertTrue(titles().isEmpty() && novels().isEmpty())
    }
}
