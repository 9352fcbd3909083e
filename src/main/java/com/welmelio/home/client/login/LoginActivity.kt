/*
 * Builds the login screen, wires its buttons and publishes the live instance through the
 * companion's loginActivity field so other screens can close it. Three buttons each start a PKCE
 * flow. Each makes a fresh code verifier, stores it with Authorize.updateCodeVerifier and opens
 * LoginWebActivity on an app-api URL that carries only the S256 challenge. The forgot-password
 * button opens a fixed accounts page instead. onDestroy cancels any pending call and clears the
 * static reference only when it still points at this instance.
 */
package com.welmelio.home.client.login

import android.os.Bundle
import android.view.View
import com.welmelio.home.databinding.ActivityLoginBinding
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.PixivHelperService
import okhttp3.Call

class LoginActivity : BaseLoginActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var authorize: Authorize
    private var currentCall: Call? = null

    companion object {
        const val LOGIN_ACTION = "com.welmelio.login"
        const val LOGOUT_ACTION = "com.welmelio.logout"

        /**
         * Static, Java-visible reference to the current login screen, which QuickRegisterActivity
         * uses to finish it. It is set in onCreate and cleared in onDestroy.
         */
        @JvmField
        var loginActivity: LoginActivity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        authorize = Authorize(this)
        setupView()

        loginActivity = this

        // At client level 2 the outer-web login button is hidden with INVISIBLE, so it still takes
        // up its place in the layout.
        if (PixivHelperService.getInstance().clientLevel == 2)
            binding.loginButtonOuterWeb.visibility = View.INVISIBLE



    }

    override fun onDestroy() {
        super.onDestroy()
        currentCall?.cancel()
        // The identity check keeps an older instance being destroyed from wiping the reference
        // held by a newer one.
        if (loginActivity === this) loginActivity = null
    }



    private fun setupView() {
        binding.closeButton.setOnClickListener { finish() }
        binding.quickRegisterButton.setOnClickListener {
            // Only the S256 challenge derived from this verifier goes into the URL, while the
            // verifier itself stays with Authorize, as PKCE requires.
            val codeVerifier = Authorize.generateCodeVerifier()
            Authorize.updateCodeVerifier(this, codeVerifier)
            val authorizeUrl = "https://app-api.pixiv.net" + "/web/v1/provisional-accounts/create?" +
                    "code_challenge=${Authorize.generateChallengeCode(codeVerifier)}" +
                    "&code_challenge_method=S256" +
                    "&client=pixiv-android"
            // quickRegister = true sends LoginWebActivity into the provisional-account creation
            // page instead of the plain login page.
            LoginWebActivity.jump(this, authorizeUrl, quickRegister = true, showAdvertisement = true)
        }
        binding.loginButtonInnerWeb.setOnClickListener {
            val codeVerifier = Authorize.generateCodeVerifier()
            Authorize.updateCodeVerifier(this, codeVerifier)
            val authorizeUrl = "https://app-api.pixiv.net" + "/web/v1/login?" +
                    "code_challenge=${Authorize.generateChallengeCode(codeVerifier)}" +
                    "&code_challenge_method=S256" +
                    "&client=pixiv-android"
            LoginWebActivity.jump(this, authorizeUrl, showAdvertisement = true)
        }
        binding.loginButtonOuterWeb.setOnClickListener {
            val codeVerifier = Authorize.generateCodeVerifier()
            Authorize.updateCodeVerifier(this, codeVerifier)
            val authorizeUrl = "https://app-api.pixiv.net" + "/web/v1/login?" +
                    "code_challenge=${Authorize.generateChallengeCode(codeVerifier)}" +
                    "&code_challenge_method=S256" +
                    "&client=pixiv-android"
            // Unlike the inner-web button, this passes no showAdvertisement flag, so
            // LoginWebActivity's default applies.
            LoginWebActivity.jump(this, authorizeUrl)

        }
        binding.forgetPasswordButton.setOnClickListener {
            LoginWebActivity.jump(this, "https://accounts.pixiv.net/password/reminder", showAdvertisement = true)
        }
    }
}
