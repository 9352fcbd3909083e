package com.welmelio.home.reader

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManagerGlobal
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.allViews
import com.welmelio.home.client.reader.ReaderActivity
import com.welmelio.home.client.reader.ReaderViewModel
import com.welmelio.home.client.reader.ReadingMode
import com.welmelio.home.client.reader.models.ReaderPage
import com.welmelio.home.detail.openDetail
import com.welmelio.home.download.documentFolder
import com.welmelio.home.download.folderTree
import com.welmelio.home.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import kotlinx.coroutines.awaitCancellation

/** The semantics nodes of every Compose window shown: the activity's and its popups'. */
internal fun composeNodes(): List<SemanticsNode> = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.map { g.getRootView(it) } }
    .flatMap { allViews(it) }.filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

/** Clicks the Compose item labelled [text], then lets its animations run. */
internal fun clickText(text: String) {
    composeNodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        .config[SemanticsActions.OnClick].action!!()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** Popups poll their place on screen every frame, which keeps Robolectric's looper busy for ever: hold such endless work, as
 * Compose's own test rule does. */
@OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
internal fun holdEndlessAnimations() = WindowRecomposerPolicy.setFactory {
    it.createLifecycleAwareWindowRecomposer(object : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
    })
}

/** A finger's tap on [view] at the fractions [fx], [fy] of its size. */
private fun tap(view: View, fx: Float, fy: Float) {
    val t = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.width * fx, view.height * fy, 0))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** Job 18: the detail image opens the full-screen reader; a tap on the right turns the page; Download saves it; the bar
 * switches the reading mode, the brightness and the orientation. */
@RunWith(StubbedAppRunner::class)
class ReaderTest {
    @Test
    fun detailImageOpensTheReaderThatTurnsAndSavesPages() {
        val folder = documentFolder()
        holdEndlessAnimations()
        signIn()
        openDetail("2004", "Night Bridge").findViewById<View>(R.id.scale_image_view).performClick()
        val reader = Robolectric.buildActivity(ReaderActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val model = ViewModelProvider(reader)[ReaderViewModel::class.java]
        assertTrue(Stubs.waitFor { model.images.value.map { it.status } == List(3) { ReaderPage.State.READY } })

        val pages = allViews(reader.window.decorView).filterIsInstance<ViewRootForTest>().single().view
        tap(pages, 0.85f, 0.5f) // the first tap puts the navigation guide away
        tap(pages, 0.85f, 0.5f)
        assertEquals(1, model.currentPage.value)

        clickText(reader.getString(R.string.operation_download))
        val picker = shadowOf(reader).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        shadowOf(reader).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(folderTree))
        clickText(reader.getString(R.string.operation_download))
        val saved = File(folder, "20041.jpg")
        assertTrue(Stubs.waitFor { saved.length() > 0 })

        // The settings popup picks the webtoon mode; brightness and rotation act on the window.
        clickText(reader.getString(R.string.settings))
        clickText(reader.getString(R.string.webtoon_viewer))
        assertTrue(Stubs.waitFor { model.readingSettings.value.mode == ReadingMode.Webtoon })
        clickText(reader.getString(R.string.operation_brightness))
        composeNodes().first { SemanticsActions.SetProgress in it.config }.config[SemanticsActions.SetProgress].action!!(127.5f)
        assertEquals(0.5f, reader.window.attributes.screenBrightness)
        clickText(reader.getString(R.string.operation_orientation))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.requestedOrientation)
    }
}
