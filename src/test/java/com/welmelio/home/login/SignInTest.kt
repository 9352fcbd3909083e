package com.welmelio.home.login

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.welmelio.home.MainActivity
import com.welmelio.home.PixivSchemeFilterActivity
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.login.LoginActivity
import com.welmelio.home.client.login.LoginWebActivity
import com.welmelio.home.findView
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.openMe
import com.welmelio.home.signIn
import com.welmelio.home.visibleTexts
import com.welmelio.home.widget.LoginView
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.user.Oauth
import com.welmelio.pixivhelper.user.UserProfile
import com.welmelio.stubs.StubServers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 3: Me's "need login" -> LoginActivity -> web login -> pixiv:// redirect -> signed in; Me shows the user. */
@RunWith(StubbedAppRunner::class)
class SignInTest {
    @After
    fun restoreLifetime() = StubServers.setTokenLifetime(3600)

    @Test
    fun webLoginRedirectSignsInAndMeShowsTheUser() {
        val app = RuntimeEnvironment.getApplication()
        val started = shadowOf(app)
        val me = openMe(launchFromLauncher() as FragmentActivity)
        assertTrue(Stubs.waitFor { findView<LoginView>(me.requireView()) != null })
        findView<LoginView>(me.requireView())!!.findViewById<View>(R.id.need_login_button).performClick()
        val login = Robolectric.buildActivity(LoginActivity::class.java, started.nextStartedActivity).setup().get()
        login.findViewById<View>(R.id.login_button_inner_web).performClick()
        val web = started.nextStartedActivity
        assertEquals(LoginWebActivity::class.java.name, web.component!!.className)
        // The verifier is read only after this setup, and !! fails the test if none has been
        // stored.
        Robolectric.buildActivity(LoginWebActivity::class.java, web).setup()

        // The browser's part: the login page, given the app's challenge, redirects with a code for the account.
        val verifier = app.getSharedPreferences("com.welmelio.pixivhelper.authorize", 0).getString("code_verifier", null)!!
        // The code is issued for the challenge derived from the app's own verifier and for user
        // 1006, so the app's token exchange can be matched against it.
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(
            "pixiv://account/login?code=${StubServers.issueAuthCode(Authorize.generateChallengeCode(verifier), 1006)}&via=login"))
        // Checks that the manifest routes the redirect to PixivSchemeFilterActivity before that
        // activity is built directly.
        assertEquals(PixivSchemeFilterActivity::class.java.name, app.packageManager.resolveActivity(redirect, 0)!!.activityInfo.name)
        Robolectric.buildActivity(PixivSchemeFilterActivity::class.java, redirect).setup()
        // The code exchange finishes asynchronously, so the MainActivity start is awaited with
        // peek, which leaves the intent in the queue.
        assertTrue(Stubs.waitFor { started.peekNextStartedActivity() != null })
        val next = started.nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = openMe(Robolectric.buildActivity(MainActivity::class.java, next).setup().get())

        assertTrue(Stubs.waitFor { "Test User" in visibleTexts(main.requireView()) })
    }

    /** An expired token is refreshed by authorizeIfNeeded, and the server takes the new one. */
    @Test
    fun expiredTokenIsRefreshed() {
        // A one-second lifetime makes the token that signIn obtains expire during the sleep below.
        StubServers.setTokenLifetime(1)
        signIn()
        val app = RuntimeEnvironment.getApplication()
        val first = Authorize.getCurrentOauth(app)!!.access_token
        Thread.sleep(1100)
        // Restored before the refresh, so the new token stays valid while the profile is fetched.
        StubServers.setTokenLifetime(3600)

        var name: String? = null
        // Every path writes name: the profile's user name on success, or an exception message on
        // any failure, so a failure shows its message in the assertion.
        Authorize(app).authorizeIfNeeded(object : Authorize.AuthorizeCallback {
            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                authorize.profile(1006, object : Authorize.UserProfileCallback {
                    override fun onResponse(authorize: Authorize, userProfile: UserProfile) { name = userProfile.user.name }
                    override fun onFailure(authorize: Authorize, exception: Exception) { name = exception.message }
                })
            }
            override fun onFailure(authorize: Authorize, exception: Exception) { name = exception.message }
        })

        assertTrue(Stubs.waitFor { name != null })
        assertEquals("Test User", name)
        // A different access token shows that a refresh took place instead of reuse of the expired
        // token.
        assertNotEquals(first, Authorize.getCurrentOauth(app)!!.access_token)
    }

    /** A code the server did not issue is refused: the redirect screen stays, with the server's message, and no one is signed in. */
    @Test
    fun wrongCodeIsRefusedWithTheServersMessage() {
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("pixiv://account/login?code=not-issued&via=login"))
        // The redirect is built directly, with a code that StubServers never issued.
        val screen = Robolectric.buildActivity(PixivSchemeFilterActivity::class.java, redirect).setup().get()

        assertTrue(Stubs.waitFor { ShadowToast.getTextOfLatestToast() != null })
        // The toast text must carry the server's own error message; that text is also the
        // assertion's failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Invalid authorization code"))
        assertFalse(Authorize.isLogin(screen))
        assertFalse(screen.isFinishing)
    }
}
