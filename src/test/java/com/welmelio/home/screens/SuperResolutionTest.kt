/*
 * Two tests on the super-resolution screen, each opened through open(), which signs in, grants
 * notification posting, fetches work 2004's large image URL and starts the screen the way its
 * start method does. The first runs a 2x upscale and checks that one free use is spent. It then
 * compares the result's size with the source image doubled and saves the result. Next it registers
 * a licence and sends that result through the batch queue, whose output is 8 times the source. The
 * second spends every free use first, then checks that the ad choice in the no-uses dialog fails
 * at the stub, leaving the count at 0 and nothing upscaled.
 */
package com.welmelio.home.screens

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.graphics.BitmapFactory
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.superresolution.batch.BatchSuperResActivity
import com.welmelio.home.comic.nodes
import com.welmelio.home.client.superresolution.SuperResolutionActivity
import com.welmelio.home.client.superresolution.SuperResolutionCompareActivity
import com.welmelio.home.client.superresolution.SuperResolutionUsageManager
import com.welmelio.home.comic.tap
import com.welmelio.home.comic.texts
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.licenceThisDevice
import com.welmelio.home.signIn
import com.welmelio.home.visibleTexts
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.illust.IllustManager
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

/** Job 50: SuperResolutionActivity, started by its own intent with a work's image, upscales it 2x, compares and saves; the premium batch queue upscales a picked image. */
@RunWith(StubbedAppRunner::class)
class SuperResolutionTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Opens the screen for work 2004's large image as SuperResolutionActivity.start does. */
    private fun open(): Pair<SuperResolutionActivity, String> {
        signIn()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val url = runBlocking { IllustManager(Authorize(app)).illust("2004") }.image_urls.large
        SuperResolutionActivity.start(launchFromLauncher(), url)
        // The started intent is built into a live activity; the URL is returned as well, so the
        // test can fetch the source image itself.
        return Robolectric.buildActivity(SuperResolutionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get() to url
    }

    @Test
    fun upscalesTwiceUsesOneFreeRunComparesAndSaves() {
        val (screen, url) = open()
        val root = screen.window.decorView
        tap(root, screen.getString(R.string.super_resolution_scale_2x))
        tap(root, screen.getString(R.string.super_resolution_run))
        val save = screen.getString(R.string.super_resolution_download)
        assertTrue(Stubs.waitFor(20_000) { save in texts(root) })
        // After one run the count reads 2, and the usage hint on screen carries the same number.
        assertEquals(2, SuperResolutionUsageManager.getRemainingCount(screen))
        assertTrue(screen.getString(R.string.super_resolution_usage_hint, 2) in texts(root))
        tap(root, screen.getString(R.string.super_resolution_compare_title))
        val compare = shadowOf(app).nextStartedActivity
        val result = compare.getStringExtra("extra_result_path")!!
        // The source is fetched again straight from its URL so the result can be checked against
        // it: a 240x300 input must give 480x600.
        val input = BitmapFactory.decodeStream(java.net.URL(url).openStream())
        assertEquals(listOf(input.width * 2, input.height * 2), BitmapFactory.decodeFile(result).let { listOf(it.width, it.height) })
        // The compare screen is only built from its intent so that its setup runs; the test goes
        // on using the first screen.
        Robolectric.buildActivity(SuperResolutionCompareActivity::class.java, compare).setup()
        tap(root, save)
        assertTrue(Stubs.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith(screen.getString(R.string.super_resolution_download_success, "SuperRes_")) == true })
        // Batch upscaling, for premium users: a licence registered on this device (as Settings' licence screen does).
        licenceThisDevice()
        // The batch entry is found by its content description rather than by its text, so the
        // nodes are searched here instead of through tap.
        nodes(root).first { n -> n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            .contains(screen.getString(R.string.super_resolution_batch_title)) }.config[SemanticsActions.OnClick].action!!()
        val batch = Robolectric.buildActivity(BatchSuperResActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val queue = batch.window.decorView
        tap(queue, batch.getString(R.string.super_resolution_batch_add))
        val pick = shadowOf(batch).nextStartedActivityForResult
        // The 2x result file stands in for the picked image, and the batch scales it again, so the
        // output is 8 times the source: 240 px wide becomes 480, then 1920.
        shadowOf(batch).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(java.io.File(result))))
        assertTrue(Stubs.waitFor { batch.getString(R.string.super_resolution_batch_status_pending) in texts(queue) })
        tap(queue, batch.getString(R.string.super_resolution_batch_start))
        assertTrue(Stubs.waitFor(20_000) { batch.getString(R.string.super_resolution_batch_status_success) in texts(queue) })
        tap(queue, batch.getString(R.string.super_resolution_batch_view))
        val output = shadowOf(app).nextStartedActivity.getStringExtra("extra_result_path")!!
        assertEquals(listOf(input.width * 8, input.height * 8), BitmapFactory.decodeFile(output).let { listOf(it.width, it.height) })
    }

    @Test
    fun withNoFreeUsesLeftItOffersTheAdOrPremiumAndRunsNothing() {
        val (screen, _) = open()
        // consumeOne returns false once no use is left, so this loop drains every free use
        // whatever the starting count was.
        while (SuperResolutionUsageManager.consumeOne(screen)) Unit
        val root = screen.window.decorView
        tap(root, screen.getString(R.string.super_resolution_run))
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(screen.getString(R.string.super_resolution_no_uses_dialog_title) in visibleTexts(dialog.window!!.decorView))
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // A wait whose condition is always false works as a 300 ms pause, giving the ad request
        // time to fail and show its toast.
        Stubs.waitFor(300) { false }
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.super_resolution_ad_failed)))
        // The failed ad grants no use, and the run label is still shown, so no upscale started.
        assertEquals(0, SuperResolutionUsageManager.getRemainingCount(screen))
        assertTrue(screen.getString(R.string.super_resolution_run) in texts(root))
    }
}
