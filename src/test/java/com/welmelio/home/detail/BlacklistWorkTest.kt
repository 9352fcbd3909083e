package com.welmelio.home.detail

import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.Illusts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Job 17: the detail menu's report hides the work: the detail closes and the gallery drops it. */
@RunWith(StubbedAppRunner::class)
class BlacklistWorkTest {
    @Test
    fun reportFromDetailMenuDropsTheWorkFromTheGallery() {
        val (ranking, card, illust) = rankingCard()
        val page = openCard(card, illust)

        chooseMenu(page.requireView(), R.id.report)

        assertTrue(Stubs.waitFor { page.requireActivity().isFinishing })
        assertTrue(ranking.galleryAdapter.data.none { it is Illust && it.id == illust.id })
        // a reloaded page leaves it out too
        assertTrue(runBlocking { ranking.selectIllust(Illusts().apply { illusts = arrayListOf(illust) }) }.illusts.isEmpty())
    }
}
