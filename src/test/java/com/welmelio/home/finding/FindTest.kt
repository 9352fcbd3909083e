/*
 * Checks the Find page's followed-works feed and the screen each header button opens, and defines
 * helpers that other tests reuse. openFind reaches the page through MainActivity's bottom bar,
 * startNext turns the app's last start request into a running activity after checking its class,
 * and shownList waits for a screen's list to fill. Data loads asynchronously, so every check on
 * loaded data polls through Stubs.waitFor. Each test signs in before opening the page.
 */
package com.welmelio.home.finding

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.allViews
import com.welmelio.home.client.finding.EveryTagActivity
import com.welmelio.home.client.finding.FindFragment
import com.welmelio.home.client.finding.LatestGalleryActivity
import com.welmelio.home.client.finding.LatestGalleryFragment
import com.welmelio.home.client.finding.RecommendUserListActivity
import com.welmelio.home.client.finding.SpotlightArticleActivity
import com.welmelio.home.client.finding.SpotlightListActivity
import com.welmelio.home.client.search.SearchResultActivity
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.signIn
import com.welmelio.home.visibleTexts
import com.welmelio.pixivhelper.illust.Illust
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens MainActivity's Find page as its bottom bar does and returns it. */
internal fun openFind(): FindFragment {
    val main = launchFromLauncher() as FragmentActivity
    main.findViewById<View>(R.id.navigation_find).performClick()
    // Idling the main looper runs the pending fragment transaction, so FindFragment exists before
    // the lookup; single fails if there are none or several.
    shadowOf(Looper.getMainLooper()).idle()
    return main.supportFragmentManager.fragments.filterIsInstance<FindFragment>().single()
}

/** Starts the activity the app last asked for, as the system would, after checking its class. */
internal fun <T : Activity> startNext(expected: Class<T>): T {
    // nextStartedActivity removes the intent from the queue, so each start can be read only once;
    // a null intent fails the class check below.
    val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(expected.name, next?.component?.className)
    // setup creates, starts and resumes the activity, and visible attaches its window so lists lay
    // out and their view holders exist.
    return Robolectric.buildActivity(expected, next).setup().visible().get()
}

/** Waits until the screen's list shows more than [min] rows and returns it. */
internal fun shownList(activity: Activity, min: Int = 1): RecyclerView {
    // Takes the first RecyclerView that allViews yields from the decor tree, so on a screen with
    // several lists only that one is checked.
    val list = allViews(activity.window.decorView).filterIsInstance<RecyclerView>().first()
    // A missing adapter counts as zero items; with the default min, the list needs at least two
    // items.
    assertTrue(Stubs.waitFor { (list.adapter?.itemCount ?: 0) > min })
    return list
}

/** Jobs 9-13: the Find page's followed works and the header's buttons and the screens they open. */
@RunWith(StubbedAppRunner::class)
class FindTest {
    @Test
    fun followedWorksArePublicOrPrivateWithTodaysCount() {
        signIn()
        val find = openFind()
        fun authors() = find.galleryAdapter.data.filterIsInstance<Illust>().map { it.user.id }.toSet()
        // tester follows 1001 publicly and 1003 privately.
        assertTrue(authors().toString(), Stubs.waitFor { authors() == setOf(1001) })
        val header = find.galleryAdapter.headerLayout!!
        // java.time reads the real clock (Robolectric's System clock starts in 1970).
        val today = find.galleryAdapter.data.filterIsInstance<Illust>().count {
            it.createDate()!!.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate() == java.time.LocalDate.now()
        }
        assertTrue(today > 0)
        assertEquals(find.getString(R.string.today_update, today), header.findViewById<android.widget.TextView>(R.id.today_update).text.toString())
        // The private button swaps the feed to the privately followed author and the public button
        // swaps it back; each swap is checked against the exact set of author ids.
        header.findViewById<View>(R.id.follow_private).performClick()
        assertTrue(authors().toString(), Stubs.waitFor { authors() == setOf(1003) })
        header.findViewById<View>(R.id.follow).performClick()
        assertTrue(authors().toString(), Stubs.waitFor { authors() == setOf(1001) })
    }

    @Test
    fun spotlightListOpensAnArticleWhoseWorkOpensTheDetail() {
        signIn()
        openFind().galleryAdapter.headerLayout!!.findViewById<View>(R.id.spotlight_button).performClick()
        val spotlights = startNext(SpotlightListActivity::class.java)
        // Clicks the first spotlight; findViewHolderForAdapterPosition returns a holder only once
        // the list is laid out, which the visible call in startNext allows.
        shownList(spotlights).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val article = startNext(SpotlightArticleActivity::class.java)
        val works = shownList(article)
        assertTrue(visibleTexts(article.window.decorView).toString(), visibleTexts(article.window.decorView).isNotEmpty())
        works.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Only the class name of the detail's intent is checked; that activity is never started.
        val detail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.welmelio.home.client.detail.PhotoActivity", detail.component!!.className)
    }

    @Test
    fun trendingTagOpensItsSearch() {
        signIn()
        openFind().galleryAdapter.headerLayout!!.findViewById<View>(R.id.every_day_button).performClick()
        val tags = startNext(EveryTagActivity::class.java)
        shownList(tags).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val search = startNext(SearchResultActivity::class.java)
        // orEmpty turns a missing extra into a failed assertion instead of a null pointer
        // exception.
        assertTrue(search.intent.getStringExtra("word").orEmpty().isNotEmpty())
    }

    @Test
    fun recommendedUsersAreListed() {
        signIn()
        openFind().galleryAdapter.headerLayout!!.findViewById<View>(R.id.recommend_user_button).performClick()
        val users = startNext(RecommendUserListActivity::class.java)
        shownList(users)
        // Not the account itself, nor the users it follows (1001, 1003).
        val names = visibleTexts(users.window.decorView)
        assertTrue(names.toString(), "Kenji Mori" in names && "Aoi Sato" !in names && "Test User" !in names)
    }

    @Test
    fun latestWorksAreListedNewestFirst() {
        signIn()
        openFind().galleryAdapter.headerLayout!!.findViewById<View>(R.id.latest_button).performClick()
        val latest = startNext(LatestGalleryActivity::class.java)
        val fragment = latest.supportFragmentManager.fragments.filterIsInstance<LatestGalleryFragment>().single()
        fun ids() = fragment.galleryAdapter.data.filterIsInstance<Illust>().map { it.id }
        // More than one work must be loaded before scrolling, so the next-page check starts from a
        // filled first page.
        assertTrue(ids().toString(), Stubs.waitFor { ids().size > 1 })
        // Scrolling to the end loads the next page (8 a page).
        val first = ids().size
        // itemCount includes any header rows, so the last adapter position reaches the very end of
        // the list, where the next page is expected to load.
        fragment.recyclerView!!.scrollToPosition(fragment.galleryAdapter.itemCount - 1)
        assertTrue(ids().toString(), Stubs.waitFor { ids().size > first })
        // The dates across both pages must equal their own descending sort, so any older work
        // placed before a newer one fails; equal dates pass.
        val dates = fragment.galleryAdapter.data.filterIsInstance<Illust>().map { it.createDate()!! }
        assertEquals(dates.sortedDescending(), dates)
    }
}
