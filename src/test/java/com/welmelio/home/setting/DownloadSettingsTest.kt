/*
 * Opens the download dialog from Settings and checks when each control writes to DownloadSettings.
 * The order switch is stored on click, while the grouping spinner is only stored by the OK button.
 * The background switch, clicked for a user it is refused to, must end up unchecked with the
 * dialog closed and the flag unset.
 */
package com.welmelio.home.setting

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.client.download.ui.DownloadSettings
import com.welmelio.home.client.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Job 30: Settings -> download dialog; the choices land in DownloadSettings. */
@RunWith(StubbedAppRunner::class)
class DownloadSettingsTest {
    private fun openDownloadDialog(): AlertDialog {
        val activity = Robolectric.buildActivity(
            SettingActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java)
        ).setup().get()
        activity.findViewById<View>(R.id.download_setting).performClick()
        // The dialog is the most recent AlertDialog Robolectric recorded, so it must be the one
        // this click opened.
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun orderIsKeptAtOnceAndGroupingOnOk() {
        val dialog = openDownloadDialog()
        dialog.findViewById<SwitchCompat>(R.id.order_download).performClick()
        assertTrue(DownloadSettings.orderlyDownload)

        dialog.findViewById<Spinner>(R.id.group_store_method).setSelection(DownloadSettings.GROUP_STORE_METHOD_FOLDERS)
        // Before OK the stored method is still GROUP_STORE_METHOD_SINGLE, so choosing a spinner
        // item alone changes nothing.
        assertEquals(DownloadSettings.GROUP_STORE_METHOD_SINGLE, DownloadSettings.groupStoreMethod)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs whatever the OK click posted before the stored value is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DownloadSettings.GROUP_STORE_METHOD_FOLDERS, DownloadSettings.groupStoreMethod)
    }

    @Test
    fun backgroundDownloadIsRefusedToAnUnpaidUser() {
        val dialog = openDownloadDialog()
        val background = dialog.findViewById<SwitchCompat>(R.id.background_download)
        background.performClick()
        // Idling lets the refusal run. Afterwards the switch, the dialog and the stored flag must
        // all be off.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(background.isChecked)
        assertFalse(dialog.isShowing)
        assertFalse(DownloadSettings.backgroundDownload)
    }
}
