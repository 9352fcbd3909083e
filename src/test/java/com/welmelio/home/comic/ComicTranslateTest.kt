package com.welmelio.home.comic

import android.graphics.Bitmap
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.allViews
import com.welmelio.home.client.comic.translate.ComicTranslateActivity
import com.welmelio.home.client.comic.translate.ComicTranslateInfoActivity
import com.welmelio.home.client.comic.translate.ImageSelectionActivity
import com.welmelio.home.client.comic.translate.UserUploadTranslateActivity
import com.welmelio.home.client.comic.translate.models.TaskStatus
import com.welmelio.home.client.comic.translate.uploadImage
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.signIn
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.stubs.StubServers
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The merged Compose nodes on screen under [root] (no ui-test library: the view's own semantics owner). */
internal fun nodes(root: View) = allViews(root).filterIsInstance<ViewRootForTest>().single().semanticsOwner.getAllSemanticsNodes(true)
internal fun texts(root: View) = nodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** The texts of Compose [view] after laying it out as a frame would: Compose lays out changed content when the window draws, which it does not here. */
internal fun laidOutTexts(view: View) = view.run {
    forceLayout()
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(left, top, right, bottom)
    texts(this)
}

/** Taps the Compose node under [root] that shows [text], as a finger would. */
internal fun tap(root: View, text: String) {
    nodes(root).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.config[SemanticsActions.OnClick].action!!()
    Stubs.waitFor(100) { false }
}

/** Job 47: comic translation from ImageSelectionActivity (its own entry) to ComicTranslateActivity's task queue. */
@RunWith(StubbedAppRunner::class)
class ComicTranslateTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Opens the picker for work [id] as ImageSelectionActivity.start does, taps "Select all", then "Translate". */
    private fun pickAllAndTranslate(id: String): ImageSelectionActivity {
        signIn()
        val illust = runBlocking { IllustManager(Authorize(app)).illust(id) }
        ImageSelectionActivity.start(launchFromLauncher(), illust, 1006L)
        val picker = Robolectric.buildActivity(ImageSelectionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        tap(picker.window.decorView, picker.getString(R.string.comic_translate_select_all))
        tap(picker.window.decorView, picker.getString(R.string.comic_translate_start))
        return picker
    }

    @Test
    fun picksPagesUploadsThemAndShowsTheTranslatedPagesInTheQueue() {
        StubServers.setBalance(1006, "2.00")
        val picker = pickAllAndTranslate("2004")
        assertTrue(Stubs.waitFor(20_000) { picker.isFinishing })
        assertTrue(ShadowToast.showedToast(picker.getString(R.string.comic_translate_task_created)))
        assertEquals(BigDecimal("1.70"), StubServers.balance(1006))
        val queue = Robolectric.buildActivity(ComicTranslateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val tasks = queue.translateViewModel.tasks
        assertTrue(Stubs.waitFor(15_000) { tasks.value.size == 3 && tasks.value.all { it.status == TaskStatus.COMPLETED } })
        assertEquals(listOf(0, 1, 2), tasks.value.map { it.pageIndex }.sorted())
        assertTrue(tasks.value.all { it.sourceId == "2004" && it.targetLang == "zh" && it.translatedImageUrl != null })
        // The first-visit tip points at the top bar's upload icon (after the back arrow): close the tip, tap the icon.
        tap(queue.window.decorView, queue.getString(R.string.comic_translate_upload_tip))
        nodes(queue.window.decorView).last { SemanticsActions.OnClick in it.config && SemanticsProperties.Text !in it.config }
            .config[SemanticsActions.OnClick].action!!()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(UserUploadTranslateActivity::class.java.name, next.component!!.className)
        val own = Robolectric.buildActivity(UserUploadTranslateActivity::class.java, next).setup().get()
        // With no upload running, the start button says what it does.
        assertTrue(Stubs.waitFor { own.getString(R.string.comic_translate_start) in texts(own.window.decorView) })
        assertTrue(runBlocking { uploadImage(own, own.translateService, Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), 1006L, "en", 0) })
        assertEquals(BigDecimal("1.60"), StubServers.balance(1006))
        // The info page (the picker's "i" button) opens.
        Robolectric.buildActivity(ComicTranslateInfoActivity::class.java, ComicTranslateInfoActivity.newIntent(picker)).setup()
    }

    @Test
    fun refusesWhenTheBalanceDoesNotCoverTheEstimate() {
        StubServers.setBalance(1006, "0.50")
        val picker = pickAllAndTranslate("2004")
        assertTrue(Stubs.waitFor(20_000) { ShadowDialog.getLatestDialog() != null })
        val message = picker.getString(R.string.translate_insufficient_balance_message, "1.80", "0.50", "1.30")
        assertTrue(Stubs.waitFor { message in texts(ShadowDialog.getLatestDialog().window!!.decorView) })
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component!!.className == ComicTranslateActivity::class.java.name })
        assertEquals(BigDecimal("0.50"), StubServers.balance(1006))
    }
}
