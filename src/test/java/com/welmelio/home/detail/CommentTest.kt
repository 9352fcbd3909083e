/*
 * Opens the comments of work 2001 from its detail page. It then checks three things by polling the
 * adapter's data: that paging to the end loads everything, that a posted comment gets a server id,
 * and that a refused post is reported and removed.
 */
package com.welmelio.home.detail

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.welmelio.home.signIn
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.comment.CommentAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(StubbedAppRunner::class)
class CommentTest {
    @Test
    fun commentsAreListedAndAPostedOneAppears() {
        signIn()
        openDetail("2001", "Morning Harbor").findViewById<android.view.View>(R.id.comment_button).performClick()
        // The comment button only records a start intent, so CommentActivity is built from the
        // intent the application shadow holds.
        val comments = Robolectric.buildActivity(
            com.welmelio.home.client.comment.CommentActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ).setup().get()
        val list = comments.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as CommentAdapter
        assertTrue(Stubs.waitFor { adapter.data.isNotEmpty() })
        // Scrolled to the end, the next page (the stand-in sends 8 at a time) is appended once: all 12, none twice.
        list.scrollToPosition(adapter.itemCount - 1)
        // LoadMoreStatus.End means the load-more module will request no further page, so the
        // counts checked next are final.
        assertTrue(Stubs.waitFor { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End })
        assertEquals(12, adapter.data.size)
        assertEquals(12, adapter.data.map { it.id }.distinct().size)

        comments.findViewById<EditText>(R.id.message_input).setText("Lovely colours")
        comments.findViewById<android.view.View>(R.id.message_send_button).performClick()

        // Requiring id > 0 separates the comment the server accepted from the local placeholder,
        // which the later check identifies by id -1.
        assertTrue(Stubs.waitFor { adapter.data.any { it.comment == "Lovely colours" && it.id > 0 } })
        assertEquals("tester", adapter.data.first { it.comment == "Lovely colours" }.user.account)

        // A post the stand-in refuses (over 140 characters) is reported, and its placeholder leaves the list.
        comments.findViewById<EditText>(R.id.message_input).setText("x".repeat(141))
        comments.findViewById<android.view.View>(R.id.message_send_button).performClick()
        assertTrue(Stubs.waitFor { ShadowToast.getTextOfLatestToast() == "Failed to post comment" })
        assertTrue(adapter.data.none { it.id == -1 })
    }
}
