/*
 * Checks app start under StubbedAppRunner. Launching from the launcher must end on MainActivity
 * with its three tab labels shown. The splash must reopen on resume only when the application's
 * preMillis lies far enough in the past.
 */
package com.welmelio.home

import com.welmelio.home.client.base.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(StubbedAppRunner::class)
class StartTest {
    @Test
    fun launcherGoesThroughSplashToTheThreePages() {
        val activity = launchFromLauncher()

        assertEquals(MainActivity::class.java, activity.javaClass)
        assertTrue(visibleTexts(activity.window.decorView).containsAll(listOf("Ranking", "Find", "Me")))
    }

    /** Back after more than three minutes away, the splash opens again; after a short break it does not. */
    @Test
    fun splashOpensAgainOnlyAfterThreeMinutesAway() {
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // preMillis is private on the application, so it is set by reflection, between pause and
        // resume, so that resume reads the chosen time away.
        val away = PixivHelperApplication::class.java.getDeclaredField("preMillis").apply { isAccessible = true }
        main.pause()
        // 170 000 ms is 2 min 50 s, under three minutes, so resume starts nothing and
        // nextStartedActivity is null.
        away.setLong(app, System.currentTimeMillis() - 170_000)
        main.resume()
        assertNull(shadowOf(app).nextStartedActivity)

        main.pause()
        // 181 000 ms is just over three minutes, so the next started intent names SplashActivity.
        away.setLong(app, System.currentTimeMillis() - 181_000)
        main.resume()
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
