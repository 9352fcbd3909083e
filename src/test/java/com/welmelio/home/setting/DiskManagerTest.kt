/*
 * Places a 3 KB zip in the download root, then opens the storage screen from Settings' clear-cache
 * row. It reads the ugoira size bar before and after pressing its clear button.
 */
package com.welmelio.home.setting

import android.content.Intent
import android.view.View
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.setting.DiskManagerActivity
import com.welmelio.home.client.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job 43: Settings -> storage shows the ugoira archive size, and clearing removes the archives. */
@RunWith(StubbedAppRunner::class)
class DiskManagerTest {
    @Test
    fun archiveSizeIsShownAndClearingEmptiesIt() {
        val app = RuntimeEnvironment.getApplication()
        // 3 * 1024 bytes is exactly 3 KB, which is why the bar must read "3 KB".
        val zip = File(DownloadManager.downloadRootFile(), "2009.zip").apply { writeBytes(ByteArray(3 * 1024)) }
        val settings = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        settings.findViewById<View>(R.id.clear_cache).performClick()
        val intent = shadowOf(app).nextStartedActivity
        val disk = Robolectric.buildActivity(DiskManagerActivity::class.java, intent).setup().get()

        assertEquals("3 KB", disk.binding.progressBarUgoriaCompress.progressText)
        disk.binding.ugoriaCompressClearButton.performClick()
        // No looper idling or polling happens before these checks. The file must be gone and the
        // label must read "0 bytes" right after the click.
        assertFalse(zip.exists())
        assertEquals("0 bytes", disk.binding.progressBarUgoriaCompress.progressText)
    }
}
