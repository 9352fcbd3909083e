/*
 * Signs in as account 1005, opens its work 2019 and confirms the delete dialog's positive button.
 * Success means the detail activity finishes and the server then answers 404 for the work.
 */
package com.welmelio.home.detail

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** Job 21: the owner's detail shows a delete button instead of the like button; confirming deletes the work. */
@RunWith(StubbedAppRunner::class)
class DeleteWorkTest {
    @Test
    fun ownerDeletesTheWorkFromTheDetail() {
        signIn(1005)
        val detail = openDetail("2019", "Girl with Kite")
        assertEquals(View.GONE, detail.findViewById<View>(R.id.like_button).visibility)

        detail.findViewById<View>(R.id.delete_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(Stubs.waitFor { detail.isFinishing })
        // api asks the test server directly, so the 404 shows the work is gone on the server, not
        // just hidden in the app.
        assertEquals(404, api("/v1/illust/detail?illust_id=2019").first)
    }
}
