/*
 * Walks from Settings into About and checks three things in order. First comes the version line,
 * formatted with "1.0(1)". Next, the user agreement screen must open and close from its back
 * button. Last, account deletion must be confirmed through its dialog. Each screen is built from
 * the intent the previous click started, read from one shadow of the application. Deletion is kept
 * for the end because confirming it signs the user out and finishes About.
 */
package com.welmelio.home.setting

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.setting.AboutActivity
import com.welmelio.home.client.setting.SettingActivity
import com.welmelio.home.client.setting.UserAgreementActivity
import com.welmelio.home.signIn
import com.welmelio.pixivhelper.Authorize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 44 (and job 6's account deletion): Settings -> About: version, user agreement; deleting the account signs out. */
@RunWith(StubbedAppRunner::class)
class AboutTest {
    @Test
    fun aboutShowsVersionOpensAgreementAndAccountDeletionSignsOut() {
        val app = RuntimeEnvironment.getApplication()
        val started = shadowOf(app)
        signIn()
        Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
            .findViewById<View>(R.id.about_us).performClick()
        val about = Robolectric.buildActivity(AboutActivity::class.java, started.nextStartedActivity).setup().get()
        // The expected text is formatted from the same version resource, so the check does not
        // depend on translations and only pins the "1.0(1)" argument.
        assertEquals(app.getString(R.string.version, "1.0(1)"), about.findViewById<TextView>(R.id.version).text.toString())

        about.findViewById<View>(R.id.user_agreement).performClick()
        val agreement = Robolectric.buildActivity(UserAgreementActivity::class.java, started.nextStartedActivity).setup().get()
        // Only the resource's content is checked. The agreement activity itself is only required
        // to close.
        assertTrue(app.getString(R.string.user_agreement_text).isNotBlank())
        agreement.findViewById<View>(R.id.back_button).performClick()
        assertTrue(agreement.isFinishing)

        about.findViewById<View>(R.id.account_deletion).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The wait's result is not asserted here. isFinishing is asserted after the sign-out check
        // instead.
        Stubs.waitFor { about.isFinishing }
        assertFalse(Authorize.isLogin(app))
        assertTrue(about.isFinishing)
    }
}
