/*
 * Tests uploading from Me. clickMeRow signs a user in, opens Me and clicks the row whose label
 * matches a string resource. pickAndFill answers the picker Me starts with a newly written PNG,
 * builds UploadActivity from the next intent, types a title and presses upload. On the success
 * path the test runs the started ScheduleService by hand and fires the alarm it scheduled. After
 * that, PhotoActivity must start for the new work and Me's work manager must list it. The failure
 * path leaves the title empty and expects the server's message as a toast, with the upload button
 * enabled.
 */
package com.welmelio.home.upload

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.welmelio.home.client.upload.WorkManagerActivity
import com.welmelio.home.client.upload.WorkManagerAdapter
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.allViews
import com.welmelio.home.client.detail.PhotoActivity
import com.welmelio.home.client.upload.UploadActivity
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.openMe
import com.welmelio.home.signIn
import com.welmelio.home.utils.ScheduleService
import com.welmelio.home.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Signs in [userId], opens Me from the launcher and clicks the row titled [title]; returns the main activity. */
internal fun clickMeRow(userId: Int, title: Int): Activity {
    signIn(userId)
    val main = launchFromLauncher() as FragmentActivity
    val me = openMe(main)
    val texts = allViews(me.requireView()).filterIsInstance<TextView>()
    // Matching uses the label's full text. If no label matches, the error lists every TextView
    // text found, to show what Me held.
    val label = texts.firstOrNull { it.text.toString() == main.getString(title) } ?: error(main.getString(title) + " not in " + texts.map { it.text })
    var row: android.view.View = label
    // Climbs from the label to the direct child of the RecyclerView, the row view that is clicked.
    // The cast fails if the label has no RecyclerView ancestor.
    while (row.parent !is RecyclerView) row = row.parent as android.view.View
    row.performClick()
    return main
}

/** Job 45: Me -> picker -> UploadActivity; the upload's status is checked and the new work opens in the detail. */
@Config(qualifiers = "h1600dp")
@RunWith(StubbedAppRunner::class)
class UploadTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Picks one PNG in the picker Me opens and returns the UploadActivity it starts, with [title] typed. */
    private fun pickAndFill(title: String): UploadActivity {
        val main = clickMeRow(1006, R.string.my_upload)
        // A 40 by 30 RGB image is encoded as a real PNG into a temp file, so whatever reads the
        // picked Uri gets a decodable image.
        val png = File.createTempFile("pick", ".png").apply { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", this) }
        // The picker intent is taken off the started queue and answered with RESULT_OK and the
        // file's Uri.
        shadowOf(main).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        val upload = Robolectric.buildActivity(UploadActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        upload.binding.worksTitle.setText(title)
        // The upload starts before returning. Callers only wait on its effects.
        upload.binding.uploadButton.performClick()
        return upload
    }

    @Test
    fun uploadedWorkOpensInTheDetail() {
        pickAndFill("Test Upload")
        // peek leaves the started service in the queue, so the next line can take it.
        assertTrue(Stubs.waitFor { shadowOf(app).peekNextStartedService() != null })
        // Robolectric does not run started services by itself, so the service is built and given
        // one start command here.
        Robolectric.buildService(ScheduleService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 0)
        val alarms = shadowOf(app.getSystemService(android.app.AlarmManager::class.java))
        // The alarm the service scheduled is fired at once instead of waiting on the clock.
        // PhotoActivity is expected to start after it.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm())

        assertTrue(Stubs.waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == PhotoActivity::class.java.name })
        val detail = Robolectric.buildActivity(PhotoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(Stubs.waitFor { "Test Upload" in visibleTexts(detail.window.decorView) })
        // Me's work manager lists it among the user's works.
        clickMeRow(1006, R.string.work_manager)
        val manager = Robolectric.buildActivity(WorkManagerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(Stubs.waitFor { "Test Upload" in (manager.findViewById<RecyclerView>(R.id.recycler_view).adapter as WorkManagerAdapter).data.map { it.title } })
    }

    @Test
    fun uploadWithoutTitleShowsTheServersMessage() {
        val upload = pickAndFill("")
        assertTrue(Stubs.waitFor { ShadowToast.getTextOfLatestToast() != null })
        // The expected text is the server's own message, not a string resource.
        assertEquals("Title is required", ShadowToast.getTextOfLatestToast())
        assertTrue(upload.binding.uploadButton.isEnabled)
    }
}
