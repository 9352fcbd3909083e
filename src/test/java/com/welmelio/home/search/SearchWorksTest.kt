/*
 * Tests the works tabs of the search results and defines searchFromRanking, which the user-tab
 * test also uses. That helper walks the real screens. It clicks Ranking's search button and builds
 * SearchHistoryActivity from the intent that click started. It then submits the word in the
 * SearchView and builds SearchResultActivity from the next started intent. The tests read titles
 * from the SearchResultFragment instances, indexed by sort tab, and poll them because results
 * arrive asynchronously. They cover keyword order, a numeric word, no match and the options
 * dialog's search type.
 */
package com.welmelio.home.search

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.Spinner
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import com.welmelio.home.PixivSchemeFilterActivity
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.ranking.RankGalleryFragment
import com.welmelio.home.client.search.SearchHistoryActivity
import com.welmelio.home.client.search.SearchResultActivity
import com.welmelio.home.client.search.SearchResultFragment
import com.welmelio.home.client.setting.Settings
import com.welmelio.home.findView
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.signIn
import com.welmelio.home.widget.EmptyView
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.stubs.StubServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Opens SearchResultActivity for [word] as the Ranking page's search button and the search field do. */
internal fun searchFromRanking(word: String): FragmentActivity {
    val app = RuntimeEnvironment.getApplication()
    val main = launchFromLauncher() as FragmentActivity
    // The launcher's main screen must already hold exactly one RankGalleryFragment, or single()
    // throws.
    val ranking = main.supportFragmentManager.fragments.filterIsInstance<RankGalleryFragment>().single()
    ranking.requireView().findViewById<ImageButton>(R.id.search).performClick()
    // nextStartedActivity takes the intent off the queue, so each step must read it exactly once
    // and in this order. Any other activity started in between would fail the class-name check.
    val history = shadowOf(app).nextStartedActivity
    assertEquals(SearchHistoryActivity::class.java.name, history.component!!.className)
    val historyActivity = Robolectric.buildActivity(SearchHistoryActivity::class.java, history).setup().get()
    // Passing true submits the query, and the submit is what starts the results screen read next.
    historyActivity.findViewById<SearchView>(R.id.search_view).setQuery(word, true)
    val result = shadowOf(app).nextStartedActivity
    assertEquals(SearchResultActivity::class.java.name, result.component!!.className)
    // setup() takes the activity through create, start and resume, so its fragments exist when the
    // caller looks them up.
    return Robolectric.buildActivity(SearchResultActivity::class.java, result).setup().get()
}

/** Job 22: Ranking search button -> SearchHistoryActivity -> SearchResultActivity with the stand-in's matching works. */
@RunWith(StubbedAppRunner::class)
class SearchWorksTest {
    /**
     * Takes the fragment at index sortTab among the SearchResultFragment instances, in fragment
     * manager order. Only Illust items of its adapter data are kept, so any other items are
     * ignored.
     */
    private fun titles(activity: FragmentActivity, sortTab: Int) =
        activity.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>()[sortTab]
            .galleryAdapter.data.filterIsInstance<Illust>().map { it.title }

    @Test
    fun keywordFindsTaggedWorksNewestFirst() {
        signIn()
        val result = searchFromRanking("猫")
        // Works tagged 猫: 2003 "Sleeping Cat" (newer) and 2013 "Cat Parade".
        assertTrue(titles(result, 0).toString(), Stubs.waitFor { titles(result, 0) == listOf("Sleeping Cat", "Cat Parade") })
        // Tab 1 holds the same two works in the other order, with 2003, the newer one, last.
        assertTrue(titles(result, 1).toString(), Stubs.waitFor { titles(result, 1) == listOf("Cat Parade", "Sleeping Cat") })
    }

    @Test
    fun numericWordOpensThatWork() {
        signIn()
        // The word "2010" must yield exactly one work, "Blue Wave".
        val result = searchFromRanking("2010")
        assertTrue(titles(result, 0).toString(), Stubs.waitFor { titles(result, 0) == listOf("Blue Wave") })
    }

    /** A word no work matches leaves the list empty with the code's empty view. */
    @Test
    fun wordWithNoMatchShowsTheEmptyView() {
        signIn()
        val result = searchFromRanking("submarine")
        val fragment = result.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>()[0]
        // The empty view is found by searching the fragment's view tree. The title check comes
        // after it, so the list is known to be empty and not merely still loading.
        assertTrue(Stubs.waitFor { findView<EmptyView>(fragment.requireView()) != null })
        assertTrue(titles(result, 0).isEmpty())
    }

    /** The options dialog's search type is kept and the search runs again with it: a title word finds its work. */
    @Test
    fun optionsDialogSearchesTitlesAndCaptions() {
        signIn()
        val result = searchFromRanking("Parade")
        result.findViewById<View>(R.id.search_option).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Spinner position 2 is the entry stored as "title_and_caption", as the Settings check
        // below asserts.
        dialog.findViewById<Spinner>(R.id.search_type)!!.setSelection(2)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // After the rerun with the new type, tab 0 must hold exactly "Cat Parade", the work whose
        // title contains the word.
        assertTrue(titles(result, 0).toString(), Stubs.waitFor { titles(result, 0) == listOf("Cat Parade") })
        assertEquals("title_and_caption", Settings.searchType)
    }
}
