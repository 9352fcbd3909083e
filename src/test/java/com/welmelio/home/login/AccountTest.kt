/*
 * Runs three account flows against the stub servers: quick registration from the logged-out Me
 * page, the forgotten-password link, and logging out from Settings. Each step reaches the next
 * screen by popping the app's start queue through started and building that activity by hand, so
 * clicks and pops must come in matching order. openLogin reaches LoginActivity from Me's login
 * prompt and is shared by the first two tests.
 */
package com.welmelio.home.login

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.login.LoginActivity
import com.welmelio.home.client.login.LoginWebActivity
import com.welmelio.home.client.login.QuickRegisterActivity
import com.welmelio.home.client.setting.AccountAndSecurityActivity
import com.welmelio.home.client.setting.SettingActivity
import com.welmelio.home.findView
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.openMe
import com.welmelio.home.signIn
import com.welmelio.home.visibleTexts
import com.welmelio.home.widget.LoginView
import com.welmelio.pixivhelper.Authorize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.net.URL

/** Jobs 4-6: quick register, forgotten password and log out, from the logged-out Me page and Settings. */
@RunWith(StubbedAppRunner::class)
class AccountTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the application: nextStartedActivity consumes queued start requests, while
     * peekNextStartedActivity only looks at the next one.
     */
    private val started = shadowOf(app)

    private fun openLogin(main: FragmentActivity): LoginActivity {
        val me = openMe(main)
        // Waits for Me to show its LoginView before clicking that view's button.
        assertTrue(Stubs.waitFor { findView<LoginView>(me.requireView()) != null })
        findView<LoginView>(me.requireView())!!.findViewById<View>(R.id.need_login_button).performClick()
        // The popped intent is built as LoginActivity without checking which class it targets.
        return Robolectric.buildActivity(LoginActivity::class.java, started.nextStartedActivity).setup().get()
    }

    @Test
    fun quickRegisterSignsInAProvisionalAccountAndOpensAccountSettings() {
        val main = launchFromLauncher() as FragmentActivity
        openLogin(main).findViewById<View>(R.id.quick_register_button).performClick()
        val register = Robolectric.buildActivity(QuickRegisterActivity::class.java, started.nextStartedActivity).setup().get()
        // The spaces around the nickname must be trimmed, because the signed-in name is expected
        // to be exactly Quick Tester.
        register.findViewById<EditText>(R.id.nickname).setText("  Quick Tester ")
        register.findViewById<View>(R.id.next_button).performClick()

        // The current OAuth user is read only after the dialog shows, the point at which the name
        // check expects registration to be done.
        assertTrue(Stubs.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val user = Authorize.getCurrentOauth(app)!!.user
        assertEquals("Quick Tester", user.name)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // peek waits without consuming the intent, so the following nextStartedActivity still
        // receives it.
        assertTrue(Stubs.waitFor { started.peekNextStartedActivity() != null })
        val next = started.nextStartedActivity
        assertEquals(AccountAndSecurityActivity::class.java.name, next.component!!.className)
        val security = Robolectric.buildActivity(AccountAndSecurityActivity::class.java, next).setup().get()
        // The account id field fills asynchronously and must end up equal to the new user's
        // account.
        assertTrue(Stubs.waitFor { security.findViewById<EditText>(R.id.pixiv_id).text.toString() == user.account })
    }

    @Test
    fun forgottenPasswordOpensTheSiteReminderPage() {
        openLogin(launchFromLauncher() as FragmentActivity).findViewById<View>(R.id.forget_password_button).performClick()
        val web = Robolectric.buildActivity(LoginWebActivity::class.java, started.nextStartedActivity).setup().get()

        // lastLoadedUrl is the URL the shadow WebView was asked to load; no page is rendered.
        val url = shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        // The reminder page is served by the local stub server on its port.
        assertEquals("http://127.0.0.1:${Stubs.port}/password/reminder", url)
        // A real HTTP read confirms that the stub server serves the reminder page at that URL.
        assertTrue(URL(url).readText().contains("Password reminder"))
    }

    @Test
    fun settingsLogoutSignsOutAndMeOffersLoginAgain() {
        signIn()
        val me = openMe(launchFromLauncher() as FragmentActivity)
        assertTrue(Stubs.waitFor { "Test User" in visibleTexts(me.requireView()) })
        me.requireView().findViewById<View>(R.id.config_button).performClick()
        val settings = Robolectric.buildActivity(SettingActivity::class.java, started.nextStartedActivity).setup().get()
        settings.findViewById<View>(R.id.logout).performClick()

        // This is checked right after the click without waiting, so sign-in state must already be
        // cleared when the click returns.
        assertFalse(Authorize.isLogin(app))
        assertTrue(settings.isFinishing)
        // The Me fragment opened before Settings must switch back to the login prompt.
        assertTrue(Stubs.waitFor { findView<LoginView>(me.requireView()) != null })
    }
}
