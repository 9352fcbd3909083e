package com.welmelio.home.novel

import androidx.compose.ui.platform.ViewRootForTest
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.allViews
import com.welmelio.home.comic.laidOutTexts
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.novel.model.TranslationState
import com.welmelio.home.proxyDeviceToStubs
import com.welmelio.home.signIn
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.stubs.StubServers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.ProxySelector

/** Job 34: translation of title, caption (streamed) and body, cached in Room, refused without balance. */
@RunWith(StubbedAppRunner::class)
class NovelTranslationTest {
    private val systemProxy = ProxySelector.getDefault()

    @After
    fun restore() {
        ProxySelector.setDefault(systemProxy)
        System.clearProperty("javax.net.ssl.trustStore")
        System.clearProperty("javax.net.ssl.trustStorePassword")
        PixivHelperService.resetAllClients()
    }

    // Tall enough for the detail to show its translation card.
    @Config(qualifiers = "h2000dp")
    @Test
    fun translatesTitleCaptionAndBodyThenServesThemFromTheCacheAndRefusesWithoutBalance() {
        // TranslateManager's server is a fixed https host: the device's proxy and trust settings send it to the stand-in.
        proxyDeviceToStubs()
        signIn()
        StubServers.setBalance(1006, "1.00")
        val activity = openNovel("3001")
        val model = activity.model<NovelViewModel>()
        model.startLoadingNovelDetail("3001")
        assertTrue(Stubs.waitFor { model.currentNovelJsonResult.value != null })
        val novel = model.currentNovelJsonResult.value!!.parsedNovel
        val mark = "[" + model.targetLanguage.value.code + "] "
        model.startTranslate(activity)
        assertTrue(Stubs.waitFor { model.translationState.value == TranslationState.Completed })
        assertEquals(mark + novel.title, model.translatedTitle.value)
        assertEquals(mark + novel.caption, model.translatedContent.value)
        // The detail's translation card shows the caption as the original text, then its translation.
        val screen = allViews(activity.window.decorView).filterIsInstance<ViewRootForTest>().single().view
        fun screenTexts() = laidOutTexts(screen)
        assertTrue(screenTexts().toString(), Stubs.waitFor { screenTexts().let { it.count { t -> t == mark + novel.caption } == 1 && it.count { t -> t == novel.caption } == 2 } })
        // The reader's "continue translation": page by page into the target language.
        model.updateTypographyAndPaginate()
        model.createNewTranslatePage()
        model.startTranslateNovelContent(activity)
        assertTrue(Stubs.waitFor { model.translationContentState.value == TranslationState.Completed })
        val body = model.translatedContentText.value[model.targetLanguage.value]!!.textPages.joinToString("")
        assertTrue(body, body.contains(mark + "She counted the stones"))

        // Again with no balance left: title and caption come from the cache.
        StubServers.setBalance(1006, "0")
        model.stopTranslate()
        model.startTranslate(activity)
        assertTrue(Stubs.waitFor { model.translationState.value == TranslationState.Completed })
        assertEquals(mark + novel.title, model.translatedTitle.value)
        assertEquals(mark + novel.caption, model.translatedContent.value)

        // With the cache cleared the server refuses, and the user is sent to recharge.
        ShadowToast.reset()
        model.clearTranslationCacheAndReset()
        assertTrue(Stubs.waitFor { model.translationState.value == TranslationState.Idle && model.translatedTitle.value == null })
        model.startTranslate(activity)
        assertTrue(Stubs.waitFor { ShadowToast.showedToast(activity.getString(R.string.balance_not_enough)) })
        assertEquals(null, model.translatedTitle.value)
    }
}
