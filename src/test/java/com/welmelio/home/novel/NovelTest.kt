package com.welmelio.home.novel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.welmelio.home.signIn
import com.welmelio.home.PixivSchemeFilterActivity
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.novel.NovelActivity
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.novel.NovelRankingMode
import com.welmelio.stubs.StubServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 31-33: NovelActivity (Compose) against the stand-in; the screens' state is read from NovelViewModel. */
@RunWith(StubbedAppRunner::class)
class NovelTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun open(intent: Intent): Pair<Activity, NovelViewModel> {
        val activity = Robolectric.buildActivity(NovelActivity::class.java, intent).setup().get()
        return activity to ViewModelProvider(activity)[NovelViewModel::class.java]
    }

    @Test
    fun homeShowsTheRankingOfTheChosenMode() {
        signIn()
        // HomeFragment.jumpToNovel's intent.
        val (_, model) = open(Intent(app, NovelActivity::class.java))
        model.changeRankingMode(NovelRankingMode.week)
        fun titles() = model.novelList.value.novels.map { it.title }
        assertTrue(titles().toString(), Stubs.waitFor { "The Lantern Road, Part 1" in titles() })
        assertEquals(NovelRankingMode.week, model.rankingMode.value)
    }

}
