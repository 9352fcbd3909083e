package com.welmelio.home.download

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.allViews
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.database.DownloadState
import com.welmelio.home.client.download.ui.DownloadManagerActivity
import com.welmelio.home.client.download.ui.DownloadManagerAdapter
import com.welmelio.home.client.download.ui.DownloadManagerFragment
import com.welmelio.home.client.download.ui.DownloadSettings
import com.welmelio.home.client.download.ui.DownloadedManagerFragment
import com.welmelio.home.client.download.ui.MultiDownloadActivity
import com.welmelio.home.detail.openDetail
import com.welmelio.home.licenceThisDevice
import com.welmelio.home.signIn
import com.welmelio.stubs.StubServers
import com.yanzhenjie.recyclerview.SwipeMenuView
import com.yanzhenjie.recyclerview.SwipeRecyclerView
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
 * pages are queued (one paused and resumed in DownloadManagerActivity's queue), end listed as finished, and a finished row
 * is opened and deleted there. */
@RunWith(StubbedAppRunner::class)
class QueuedDownloadTest {
    /** With a picked folder the queue's working copies land in File(downloadPath), here relative to the working directory. */
    @After
    fun removeWorkingCopies() {
        StubServers.releaseRanges()
        File("content:").deleteRecursively()
    }

    @Test
    fun premiumUserQueuesThePickedPagesThenOpensAndDeletesAFinishedOne() {
        val app = RuntimeEnvironment.getApplication()
        signIn()
        licenceThisDevice()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        DownloadSettings.putBackgroundDownload(true)
        // The folder as chosen in the download settings (job 30).
        val folder = documentFolder()
        DownloadSettings.putDownloadPath(folderTree.toString())
        val detail = openDetail("2004", "Night Bridge")

        detail.findViewById<View>(R.id.download_button).performClick()
        val pagesScreen = Robolectric.buildActivity(MultiDownloadActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val pages = pagesScreen.get()
        pages.findViewById<View>(R.id.title).performClick()
        StubServers.holdRanges() // the network stalls halfway through each ranged part
        pages.findViewById<View>(R.id.download_button).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertTrue(Stubs.waitFor { runBlocking { DownloadManager.shared.queryAll() }.size == 3 })
        val downloads = Robolectric.buildActivity(DownloadManagerActivity::class.java, opened).setup().get()

        // The queue: the first row's menu pauses it; once paused, its button resumes it.
        val queue = downloads.supportFragmentManager.fragments.filterIsInstance<DownloadManagerFragment>().single()
        val queued = queue.requireView().findViewById<SwipeRecyclerView>(R.id.recycler_view)
        val rows = queued.originAdapter as DownloadManagerAdapter
        assertTrue(Stubs.waitFor { queued.findViewHolderForAdapterPosition(0) != null })
        val pausedUrl = rows.data[0].url
        queued.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.container).performClick()
        val menu = allViews(shadowOf(app).latestPopupWindow.contentView).filterIsInstance<ListView>().single()
        val pause = (0 until menu.adapter.count).single { (menu.adapter.getItem(it) as MenuItem).itemId == R.id.pause }
        menu.performItemClick(null, pause, menu.adapter.getItemId(pause))
        StubServers.releaseRanges()
        assertTrue(Stubs.waitFor { rows.data[0].state == DownloadState.Pause.value })
        // The other two pages end; the paused one stays paused until resumed.
        val finished = downloads.supportFragmentManager.fragments.filterIsInstance<DownloadedManagerFragment>().single()
        assertTrue(Stubs.waitFor(20_000) { finished.downloadAdapter.data.count { it.illustId == 2004 } == 2 })
        assertTrue(rows.data[0].progress < 1f && rows.data[0].state == DownloadState.Pause.value)
        assertTrue(DownloadManager.shared.findTask(pausedUrl)!!.isDownloading.not())
        queued.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.download_button).performClick()

        assertTrue(Stubs.waitFor(20_000) { finished.downloadAdapter.data.count { it.illustId == 2004 } == 3 })
        assertTrue(Stubs.waitFor { folder.listFiles()!!.count { it.length() > 0 } == 3 })
        // A tap on the download-done notification opens the saved file through the file provider.
        shadowOf(app).clearNextStartedActivities()
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.extras.getString(Notification.EXTRA_TITLE) == app.getString(R.string.save_success) }.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("content", shadowOf(app).nextStartedActivity.data!!.scheme)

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
        // Closed, the page picker no longer hears from the download manager.
        pagesScreen.destroy()
        assertTrue(pages !in DownloadManager.shared.listeners)
    }
}
