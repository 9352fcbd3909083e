package com.welmelio.home.novel

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welmelio.home.signIn
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.novel.NovelActivity
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.novel.series.NovelSeriesViewModel
import com.welmelio.home.comic.texts
import com.welmelio.pixivhelper.novel.NovelRankingMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Opens NovelActivity as HomeFragment.jumpToNovel does, with [novelId] as the detail's "novel_id" extra if given. */
internal fun openNovel(novelId: String? = null): NovelActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), NovelActivity::class.java)
    novelId?.let { intent.putExtra("novel_id", it) }
    return Robolectric.buildActivity(NovelActivity::class.java, intent).setup().get()
}

/** The activity's view model of type [T], the one its routes are given. */
internal inline fun <reified T : ViewModel> NovelActivity.model(): T = ViewModelProvider(this)[T::class.java]

/** Job 31: NovelActivity (Compose) against the stand-in; the screens' state is read from the view models. */
@RunWith(StubbedAppRunner::class)
class NovelTest {

    @Test
    fun homeOpensOnTheWatchListThenShowsTheRankingOfTheChosenMode() {
        signIn()
        val activity = openNovel()
        val model = activity.model<NovelViewModel>()
        // The home's first tab is the watch list (tester watches no series yet).
        assertEquals(NovelRankingMode.watchList, model.rankingMode.value)
        val watchList = activity.model<NovelSeriesViewModel>().watchListSeriesUiState
        assertTrue(Stubs.waitFor { watchList.value.response?.series?.isEmpty() == true })
        model.changeRankingMode(NovelRankingMode.week)
        fun titles() = model.novelList.value.novels.map { it.title }
        assertTrue(titles().toString(), Stubs.waitFor { "The Lantern Road, Part 1" in titles() })
        assertEquals(NovelRankingMode.week, model.rankingMode.value)
    }

    @Test
    fun aUserWhoMaySeeR18GetsEachRankingTabOnce() {
        signIn(1007)
        val tabs = texts(openNovel().window.decorView)
        assertEquals(1, tabs.count { it == "Weekly" })
        assertTrue(tabs.toString(), tabs.containsAll(listOf("Daily R-18", "Weekly R-18", "Weekly R-18G")))
    }
}
