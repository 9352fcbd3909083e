package com.welmelio.home.reader

import android.app.Activity
import android.content.Intent
import android.view.View
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.detail.DetailHeaderView
import com.welmelio.home.client.premium.PremiumIndexView
import com.welmelio.home.detail.openDetail
import com.welmelio.home.download.documentFolder
import com.welmelio.home.download.folderTree
import com.welmelio.home.findView
import com.welmelio.home.licenceThisDevice
import com.welmelio.home.signIn
import com.welmelio.home.utils.ugoira.UgoiraManager
import com.welmelio.home.widget.download.DownloadButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File
import javax.imageio.ImageIO

/** Frames of the GIF [file] as a GIF reader reads them (0 while it is unreadable). */
private fun gifFrames(file: File) = runCatching {
    ImageIO.getImageReadersByFormatName("gif").next().apply { input = ImageIO.createImageInputStream(file) }.getNumImages(true)
}.getOrDefault(0)

/** Job 19: a tap plays the ugoira in the detail; its download button exports a GIF, for premium users only. */
@RunWith(StubbedAppRunner::class)
class UgoiraTest {
    @Test
    fun ugoiraPlaysInTheDetailAndAPremiumUserSavesItAsGif() {
        val folder = documentFolder()
        signIn()
        val detail = openDetail("2012", "Spinning Top")
        val header = findView<DetailHeaderView>(detail.window.decorView)!!
        // The type label has the animated type's background.
        assertEquals(R.drawable.type_ugoria, header.findViewById<View>(R.id.illust_type).background?.let { shadowOf(it).createdFromResId })
        header.imageView.performClick()
        assertTrue(Stubs.waitFor { header.ugoiraManager?.animation?.isPlaying == true })

        // The button asks for a folder first, then offers premium to a user without it.
        val download = detail.findViewById<View>(R.id.download_button)
        download.performClick()
        shadowOf(detail).receiveResult(shadowOf(detail).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(folderTree))
        download.performClick()
        assertTrue(Stubs.waitFor { findView<PremiumIndexView>(detail.window.decorView) != null })

        licenceThisDevice()
        download.performClick()
        assertTrue(Stubs.waitFor { gifFrames(File(folder, "2012.gif")) == 3 })

        // A GIF that can't be written (a folder stands where it is first written) ends the export: the button goes
        // back to its start and no GIF is made.
        val button = download as DownloadButton
        val gif = UgoiraManager.gifFile(detail, header.illust!!)
        gif.delete()
        File(gif.path + ".part").mkdir()
        download.performClick()
        assertEquals(DownloadButton.STATE_DOWNLOADING, button.currentState)
        assertTrue(Stubs.waitFor { button.currentState == DownloadButton.STATE_NORMAL })
        assertFalse(gif.exists())
    }
}
