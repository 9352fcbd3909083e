package com.welmelio.home.download

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.allViews
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.ui.DownloadManagerActivity
import com.welmelio.home.client.download.ui.DownloadSettings
import com.welmelio.home.client.download.ui.DownloadedManagerFragment
import com.welmelio.home.client.download.ui.MultiDownloadActivity
import com.welmelio.home.detail.openDetail
import com.welmelio.home.licenceThisDevice
import com.welmelio.home.signIn
import com.yanzhenjie.recyclerview.SwipeMenuView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job 29, the premium branch: with background download on, a work of several pages opens MultiDownloadActivity; the picked
 * pages are queued, end listed as finished in DownloadManagerActivity, and a finished row is opened and deleted there. */
@RunWith(StubbedAppRunner::class)
class QueuedDownloadTest {
    /** With a picked folder the queue's working copies land in File(downloadPath), here relative to the working directory. */
    @After
    fun removeWorkingCopies() {
        File("content:").deleteRecursively()
    }

    @Test
    fun premiumUserQueuesThePickedPagesThenOpensAndDeletesAFinishedOne() {
        val app = RuntimeEnvironment.getApplication()
        signIn()
        licenceThisDevice("RC-29")
        DownloadSettings.putBackgroundDownload(true)
        // The folder as chosen in the download settings (job 30).
        val folder = documentFolder()
        DownloadSettings.putDownloadPath(folderTree.toString())
        val detail = openDetail("2004", "Night Bridge")

        detail.findViewById<View>(R.id.download_button).performClick()
        val pages = Robolectric.buildActivity(MultiDownloadActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        pages.findViewById<View>(R.id.title).performClick()
        pages.findViewById<View>(R.id.download_button).performClick()
        val downloads = Robolectric.buildActivity(DownloadManagerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val finished = downloads.supportFragmentManager.fragments.filterIsInstance<DownloadedManagerFragment>().single()
        assertTrue(Stubs.waitFor(20_000) { finished.downloadAdapter.data.count { it.illustId == 2004 } == 3 })
        assertTrue(Stubs.waitFor { folder.listFiles()!!.count { it.length() > 0 } == 3 })

        val list = finished.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Stubs.waitFor { list.findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val first = finished.downloadAdapter.data[0]
        row.findViewById<View>(R.id.save_button).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertTrue(open.data.toString().endsWith(first.fileName))

        allViews(row).filterIsInstance<SwipeMenuView>().single { it.childCount > 0 }.getChildAt(0).performClick()
        assertEquals(2, finished.downloadAdapter.data.size)
        assertTrue(Stubs.waitFor { runBlocking { DownloadManager.shared.queryAll() }.map { it.id }.let { it.size == 2 && first.id !in it } })
    }
}
