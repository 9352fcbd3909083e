/*
 * Checks the update prompt by setting the latest version the test server reports, launching the
 * app, and searching the window's view tree for an UpdateIndexView. The @After hook resets that
 * version to "0.0.0" so the next test starts with no prompt.
 */
package com.welmelio.home.client.update

import android.view.View
import android.view.ViewGroup
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.visibleTexts
import com.welmelio.stubs.StubServers
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(StubbedAppRunner::class)
class UpdateCheckTest {

    @After
    fun restoreDefaultVersion() = StubServers.setLatestVersion("0.0.0")

    @Test
    fun newerServerVersionShowsTheUpdatePrompt() {
        StubServers.setLatestVersion("2.0.0")
        val activity = launchFromLauncher()

        assertTrue(Stubs.waitFor { prompt(activity.window.decorView)?.isShown == true })
        val texts = visibleTexts(prompt(activity.window.decorView)!!)
        assertTrue(texts.toString(), texts.any { it.endsWith("(2.0.0)") })
    }

    @Test
    fun longerVersionWithTheSameStartShowsThePrompt() {
        // Appending ".1" keeps every leading part of the local version and adds one more; for
        // example "1.2" becomes "1.2.1", which still has to count as newer.
        StubServers.setLatestVersion(UpdateManager.shared.localVersion + ".1")
        val activity = launchFromLauncher()

        assertTrue(Stubs.waitFor { prompt(activity.window.decorView)?.isShown == true })
    }

    @Test
    fun defaultServerVersionShowsNoPrompt() {
        val activity = launchFromLauncher()

        assertFalse(Stubs.waitFor(2_000) { prompt(activity.window.decorView) != null })
        assertNull(prompt(activity.window.decorView))
    }

    /**
     * A depth-first search that returns the view itself if it is an UpdateIndexView. Otherwise it
     * returns the first match among a group's children in order, or null for a leaf.
     */
    private fun prompt(view: View): UpdateIndexView? = view as? UpdateIndexView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { prompt(group.getChildAt(it)) } }
}
