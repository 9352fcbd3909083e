/*
 * Reaches Settings the way a user does, through Me's gear button, and tests the personal
 * information row and the account and security row. openSettingsRow signs in, waits for a cached
 * profile, opens Settings and clicks the given row. It returns the intent that click started, so a
 * test can build the form activity from it more than once. The profile test saves a nickname and
 * then a region, checking the toast, Me and a reloaded form. The security test tries a wrong
 * password, then the right one, then enters the code StubServers gives for user 1006.
 */
package com.welmelio.home.setting

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.setting.AccountAndSecurityActivity
import com.welmelio.home.client.setting.EmailVerifyView
import com.welmelio.home.client.setting.SettingActivity
import com.welmelio.home.client.setting.UpdateInformationActivity
import com.welmelio.home.findView
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.openMe
import com.welmelio.home.signIn
import com.welmelio.home.visibleTexts
import com.welmelio.pixivhelper.Authorize
import com.welmelio.stubs.StubServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 41 and 42: Me's gear -> Settings -> edit profile, and account and security (mail, password, verification). */
@RunWith(StubbedAppRunner::class)
class AccountSettingsTest {
    /**
     * These fields are set when the test object is built, so every method reads started activities
     * from the same application shadow.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val started = shadowOf(app)

    private fun openSettingsRow(row: Int): android.content.Intent {
        signIn()
        val me = openMe(launchFromLauncher() as FragmentActivity)
        // The gear is only clicked after Authorize holds a cached profile. The test fails if none
        // appears.
        assertTrue(Stubs.waitFor { Authorize.getCachedProfile(app) != null })
        me.requireView().findViewById<View>(R.id.config_button).performClick()
        Robolectric.buildActivity(SettingActivity::class.java, started.nextStartedActivity).setup().get()
            .findViewById<View>(row).performClick()
        // Returning the intent instead of an activity lets a test build the same screen twice, as
        // the nickname test does to see what a save kept.
        return started.nextStartedActivity
    }

    @Test
    fun editedNicknameIsSavedAndShownOnMe() {
        val form = openSettingsRow(R.id.my_information)
        val edit = Robolectric.buildActivity(UpdateInformationActivity::class.java, form).setup().get()
        // The form shows the user's region (Tokyo) and keeps it when only the name changes.
        fun region(activity: android.app.Activity) = activity.findViewById<Spinner>(R.id.address).selectedItem
        // The region spinner fills asynchronously, so its selection is polled before the form is
        // edited.
        assertTrue(Stubs.waitFor { region(edit) == "Tokyo" })
        edit.findViewById<EditText>(R.id.nickname).setText("Renamed User")
        edit.findViewById<View>(R.id.update_button).performClick()

        assertTrue(Stubs.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.information_update_success) })
        val me = openMe(launchFromLauncher() as FragmentActivity)
        assertTrue(Stubs.waitFor { "Renamed User" in visibleTexts(me.requireView()) })
        // A second activity from the same intent reloads the form. Its region shows what the
        // nickname-only save kept.
        val again = Robolectric.buildActivity(UpdateInformationActivity::class.java, form).setup().get()
        assertTrue(Stubs.waitFor { region(again) == "Tokyo" })

        // A new region stays chosen after its save reloads the form.
        val address = again.findViewById<Spinner>(R.id.address)
        // Selects the position whose item equals "Kanagawa". first() throws if the spinner has no
        // such entry.
        address.setSelection((0 until address.count).first { address.getItemAtPosition(it) == "Kanagawa" })
        // The first save showed the same toast text. Resetting means the next wait can only pass
        // on the second save's toast.
        ShadowToast.reset()
        again.findViewById<View>(R.id.update_button).performClick()
        assertTrue(Stubs.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.information_update_success) })
        // A false result means the region never left "Kanagawa" for the whole wait. That shows the
        // reload after the save keeps the new choice.
        assertFalse(Stubs.waitFor(2_000) { region(again) != "Kanagawa" })
    }

    @Test
    fun newMailIsSavedThenVerifiedWithTheMailedCode() {
        val security = Robolectric.buildActivity(AccountAndSecurityActivity::class.java, openSettingsRow(R.id.account_and_security)).setup().get()
        assertTrue(Stubs.waitFor { security.findViewById<EditText>(R.id.pixiv_id).text.toString() == "tester" })
        security.findViewById<EditText>(R.id.mail_address).setText("renamed@example.com")
        security.findViewById<EditText>(R.id.current_password).setText("wrong")
        security.findViewById<View>(R.id.update_button).performClick()
        // A wrong current password must put an error on that field. The mail change only goes
        // through with "password1" on the next attempt.
        assertTrue(Stubs.waitFor { security.findViewById<EditText>(R.id.current_password).error != null })

        security.findViewById<EditText>(R.id.current_password).setText("password1")
        security.findViewById<View>(R.id.update_button).performClick()
        // The verification view appears inside the activity's window, so it is searched for from
        // the decor view.
        assertTrue(Stubs.waitFor { findView<EmailVerifyView>(security.window.decorView) != null })
        val verify = findView<EmailVerifyView>(security.window.decorView)!!
        verify.findViewById<EditText>(R.id.verify_mail_address).setText(StubServers.mailCode(1006))
        verify.findViewById<View>(R.id.verify_button).performClick()
        assertTrue(Stubs.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.verify_email_success) })
    }
}
