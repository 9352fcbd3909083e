/*
 * Drives bookmarking through the app's UI and checks the result by reading the test server's
 * bookmark lists over HTTP with the signed-in account's bearer token. The helpers launch the app,
 * pick the first visible ranking card whose work is not bookmarked yet, and open its detail by
 * building the activity the click started. The other detail tests reuse these helpers. After like
 * clicks the main looper is advanced one second so the button's animation completes before
 * checking.
 */
package com.welmelio.home.detail

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.detail.PhotoActivity
import com.welmelio.home.client.detail.PhotoFragment
import com.welmelio.home.client.ranking.RankGalleryFragment
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.signIn
import com.welmelio.home.widget.sparkbutton.SparkButton
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.illust.Illust
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The stand-in's answer to [path] for the signed-in account: status and body. */
internal fun api(path: String): Pair<Int, String> {
    val c = URL("http://127.0.0.1:${Stubs.port}$path").openConnection() as HttpURLConnection
    // The !! makes api fail when nobody is signed in, so callers need signIn first.
    c.setRequestProperty("Authorization", "Bearer " + Authorize.getCurrentOauth(RuntimeEnvironment.getApplication())!!.access_token)
    // Statuses of 400 and above carry their body in errorStream, where reading inputStream would
    // throw.
    return c.responseCode to ((if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText())
}

/**
 * The title is matched with its surrounding quotes, as it appears as a JSON string value, so a
 * longer title that merely contains it does not count; restrict picks the "private" or "public"
 * list.
 */
internal fun bookmarked(title: String, restrict: String) = "\"$title\"" in api("/v1/user/bookmarks/illust?user_id=1006&restrict=$restrict").second

/** The Ranking page's first shown card of a work not bookmarked yet (signed in unless told), with its page and work. */
internal fun rankingCard(signedIn: Boolean = true): Triple<RankGalleryFragment, View, Illust> {
    if (signedIn) signIn()
    val main = launchFromLauncher() as FragmentActivity
    val ranking = main.supportFragmentManager.fragments.filterIsInstance<RankGalleryFragment>().single()
    val list = ranking.recyclerView!!
    // Child adapter positions count the adapter's header rows, so headerLayoutCount is subtracted.
    // With one header, the child at position 3 is data item 2. Headers give negative indices, and
    // they drop out along with non-Illust items and bookmarked works.
    fun cards() = (0 until list.childCount).map(list::getChildAt).mapNotNull { v ->
        (ranking.galleryAdapter.getItemOrNull(list.getChildAdapterPosition(v) - ranking.galleryAdapter.headerLayoutCount) as? Illust)
            ?.takeIf { !it.is_bookmarked }?.let { Triple(ranking, v, it) }
    }
    assertTrue(Stubs.waitFor { cards().isNotEmpty() })
    return cards().first()
}

/** Clicks [card] and returns the detail page the app opens for [illust]. */
internal fun openCard(card: View, illust: Illust): PhotoFragment {
    card.performClick()
    // A click only records the start intent under Robolectric, so PhotoActivity is built from the
    // intent taken off the application shadow.
    val detail = Robolectric.buildActivity(PhotoActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
    // The detail can hold more than one PhotoFragment, so the fragment is chosen by the work's id.
    val page = detail.supportFragmentManager.fragments.filterIsInstance<PhotoFragment>().single { it.illust.id == illust.id }
    Stubs.waitFor { page.view != null }
    return page
}

/** Job 15: a long press on a card's like button bookmarks privately; the detail's like button removes and adds it. */
@RunWith(StubbedAppRunner::class)
class BookmarkTest {
    private fun playAnimation() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun cardLongPressBookmarksPrivatelyAndDetailLikeButtonToggles() {
        val (_, card, illust) = rankingCard()
        card.findViewById<SparkButton>(R.id.like_button).performLongClick()
        playAnimation()
        assertTrue(Stubs.waitFor { illust.is_bookmarked && bookmarked(illust.title, "private") })

        val like = openCard(card, illust).requireView().findViewById<SparkButton>(R.id.like_button)
        assertTrue(like.isChecked)
        like.performClick()
        assertTrue(Stubs.waitFor { !bookmarked(illust.title, "private") })
        like.performClick()
        playAnimation()
        assertTrue(Stubs.waitFor { bookmarked(illust.title, "public") })
        assertFalse(bookmarked(illust.title, "private"))
    }

    @Test
    fun signedOutCardLikeIsUndoneWithALoginHint() {
        val (_, card, _) = rankingCard(signedIn = false)
        val like = card.findViewById<SparkButton>(R.id.like_button)
        like.performClick()
        playAnimation()
        assertFalse(like.isChecked)
        assertEquals(card.context.getString(R.string.need_login_hint), ShadowToast.getTextOfLatestToast())
    }
}
