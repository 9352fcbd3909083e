package com.welmelio.home

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(StubbedAppRunner::class)
class StartTest {
    @Test
    fun launcherGoesThroughSplashToTheThreePages() {
        val activity = launchFromLauncher()

        assertEquals(MainActivity::class.java, activity.javaClass)
        assertTrue(visibleTexts(activity.window.decorView).containsAll(listOf("Ranking", "Find", "Me")))
    }
}
