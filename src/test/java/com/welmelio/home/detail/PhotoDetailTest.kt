/*
 * Opens a work's detail through PhotoActivity.startActivityWithIllustId and checks what its header
 * shows and what the viewing history stores. openDetail is shared with the other detail tests and
 * returns the built activity once the title is visible or the wait ends.
 */
package com.welmelio.home.detail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.welmelio.home.signIn
import com.welmelio.home.PixivSchemeFilterActivity
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.detail.PhotoActivity
import com.welmelio.home.client.detail.PhotoFragment
import com.welmelio.home.client.history.HistoryHelper
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.visibleTexts
import com.welmelio.pixivhelper.Authorize
import com.welmelio.stubs.StubServers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens a work's detail by the app's own entry and waits until its header shows the title. */
internal fun openDetail(illustId: String, title: String): Activity {
    val app = RuntimeEnvironment.getApplication()
    PhotoActivity.startActivityWithIllustId(launchFromLauncher(), illustId)
    val activity = Robolectric.buildActivity(PhotoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    Stubs.waitFor { title in visibleTexts(activity.window.decorView) }
    return activity
}

@RunWith(StubbedAppRunner::class)
class PhotoDetailTest {
    @Test
    fun detailShowsTitleAuthorAndTags() {
        signIn()
        val activity = openDetail("2002", "Tin Friend")

        val texts = visibleTexts(activity.window.decorView)
        assertTrue(texts.containsAll(listOf("Tin Friend", "Kenji Mori")))
        // The tag is matched by containment rather than equality, so a view that shows extra text
        // around the tag still passes.
        assertTrue(texts.any { "ロボット" in it })
        // Viewing records the work in the history; the work shown keeps its caption as written, not URL-encoded.
        assertTrue(Stubs.waitFor { HistoryHelper.instance.fetchAllHistory().any { it.id == 2002 } })
        assertTrue(visibleTexts(activity.window.decorView).any { it.startsWith("\"Tin Friend\" by Kenji Mori") })
        val caption = "\"Tin Friend\" by Kenji Mori"
        // Both the fragment's Illust and the stored history entry must start with the plain
        // caption; an encoded copy would begin with %22 instead of a quote mark.
        assertTrue((activity as PhotoActivity).supportFragmentManager.fragments.filterIsInstance<PhotoFragment>().single().illust.caption.startsWith(caption))
        assertTrue(HistoryHelper.instance.fetchAllHistory().single { it.id == 2002 }.caption.startsWith(caption))
    }
}
