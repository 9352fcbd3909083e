/*
 * Signs in user 1004 and opens the work manager from Me, then reads the WorkManagerAdapter's
 * works. It checks the counts on the card for work 2007 against that work's own values, then
 * deletes it through the confirmation dialog. After the delete it checks the list, the detail API
 * and the owner's profile. The adapter fills asynchronously, so titles are polled before the
 * sorted comparison.
 */
package com.welmelio.home.upload

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.profile.ProfileActivity
import com.welmelio.home.client.profile.WorksGalleryFragment
import com.welmelio.home.client.upload.WorkManagerActivity
import com.welmelio.home.client.upload.WorkManagerAdapter
import com.welmelio.home.detail.api
import com.welmelio.pixivhelper.illust.Illust
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Job 46: Me -> WorkManagerActivity lists the account's own works; deleting one drops it from the list and the site. */
@Config(qualifiers = "h1600dp")
@RunWith(StubbedAppRunner::class)
class WorkManagerTest {
    @Test
    fun listsOwnWorksAndDeletesOne() {
        clickMeRow(1004, R.string.work_manager)
        val manager = Robolectric.buildActivity(WorkManagerActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val list = manager.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as WorkManagerAdapter
        fun titles() = adapter.data.map(Illust::title)
        assertTrue(Stubs.waitFor { titles().isNotEmpty() })
        // Titles are sorted before comparing, so the order the server returns does not matter.
        assertEquals(listOf("Dragon Cloud", "Midnight Drake"), titles().sorted())

        // Finds the laid-out child whose adapter position is that of work 2007. first() throws if
        // that row has no child on screen.
        val row = (0 until list.childCount).map(list::getChildAt).first { list.getChildAdapterPosition(it) == adapter.data.indexOfFirst { w -> w.id == 2007 } }
        // The card's first count is the work's views, the second its comments.
        val work = adapter.data.first { it.id == 2007 }
        // Each count container's second child is read as its number TextView.
        val counts = listOf(R.id.waterflow_item_total_view, R.id.waterflow_item_total_comment).map { (row.findViewById<ViewGroup>(it).getChildAt(1) as TextView).text.toString() }
        // The card's texts must equal viewCount() and commentsCount() of the same Illust, so
        // whatever format those give shows on the card too.
        assertEquals(listOf(work.viewCount(), work.commentsCount()), counts)
        row.findViewById<View>(R.id.delete_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(Stubs.waitFor { titles() == listOf("Midnight Drake") })
        // A 404 from the detail endpoint shows the work is gone from the server, not only from the
        // adapter.
        assertEquals(404, api("/v1/illust/detail?illust_id=2007").first)
        // The owner's profile lists what is left.
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java).putExtra(ProfileActivity.ARGUMENT_USER_ID, 1004)
        val works = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<WorksGalleryFragment>().first { it.type == "illust" }
        assertTrue(Stubs.waitFor { works.galleryAdapter.data.filterIsInstance<Illust>().map(Illust::title) == listOf("Midnight Drake") })
    }
}
