/*
 * Creates a provisional account from a nickname and then logs in with the credentials it returns.
 * The next button runs quickRegister, which checks the trimmed nickname and calls
 * authorize.provisionalAccounts. On a non-error response, the callback passes the returned
 * account, password and device token to login, which calls authorize.authorize. On success, the
 * device token is recorded, a local LOGIN_ACTION broadcast goes out and a non-cancelable dialog
 * appears. Both dialog buttons close LoginActivity, through its static reference, and this
 * activity; the positive button also opens AccountAndSecurityActivity. UI work in the callbacks is
 * wrapped in runOnUiThread.
 */
package com.welmelio.home.client.login

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.setting.AccountAndSecurityActivity
import com.welmelio.home.databinding.ActivityQuickRegisterBinding
import com.welmelio.home.widget.ClearableEditText
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.user.Oauth
import com.welmelio.pixivhelper.user.ProvisionalAccountsBody
import com.welmelio.pixivhelper.user.ProvisionalAccountsResponse

class QuickRegisterActivity: BaseActivity() {
    private lateinit var binding: ActivityQuickRegisterBinding
    private lateinit var authorize: Authorize
    private lateinit var nicknameEditText: ClearableEditText
    private lateinit var backButton: ImageButton
    private lateinit var nextButton: Button
    /**
     * Holds the body of the last successful provisional-account response.
     */
    private var provisionalAccountsBody: ProvisionalAccountsBody? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuickRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        authorize = Authorize(this)
        bindView()
        setupView()
    }

    /**
     * Copies views from the binding into fields. It must run before setupView, which attaches
     * listeners to them.
     */
    private fun bindView() {
        nicknameEditText = binding.nickname
        backButton = binding.closeButton
        nextButton = binding.nextButton
    }

    private fun setupView() {
        nextButton.setOnClickListener { quickRegister() }
        backButton.setOnClickListener { finish() }
    }

    private fun quickRegister() {
        val nickname = nicknameEditText.text
        // A nickname of only spaces, such as "   ", trims to length 0, so a toast is shown and no
        // request is made.
        if (nickname == null || nickname.toString().trim().length <= 0) {
            Toast.makeText(this, getString(R.string.quick_register_nickname_empty), Toast.LENGTH_SHORT).show()
            return
        }
        // The request gets the trimmed value, so " Mio " is sent as "Mio".
        val nicknameTrim = nickname.toString().trim()
        authorize.provisionalAccounts(nicknameTrim, provisionalAccountCallback)
    }

    /**
     * Held as a property, so one callback object built with the activity serves every tap of the
     * next button.
     */
    private val provisionalAccountCallback = object : Authorize.ProvisionalAccountCallback {
        override fun onFailure(authorize: Authorize, exception: Exception) {
            runOnUiThread {
                Toast.makeText(this@QuickRegisterActivity, exception.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }

        override fun onResponse(authorize: Authorize, response: ProvisionalAccountsResponse) {
            runOnUiThread {
                // An error response only shows the server message and stops; no login is tried.
                if (response.error) {
                    Toast.makeText(this@QuickRegisterActivity, response.message, Toast.LENGTH_SHORT).show()
                    return@runOnUiThread
                }
                provisionalAccountsBody = response.body
                val username = response.body.user_account
                val password = response.body.password
                val deviceToken = response.body.device_token
                // The login uses exactly the account, password and device token that the server
                // just issued.
                login(username, password, deviceToken)
            }
        }
    }

    private fun login(username: String, password: String, deviceToken: String) {
        authorize.authorize(username, password, deviceToken, object : Authorize.AuthorizeCallback {
            override fun onFailure(authorize: Authorize, exception: Exception) {
                runOnUiThread {
                    Toast.makeText(this@QuickRegisterActivity, exception.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                // This runs directly in the callback, outside runOnUiThread. It records the device
                // token with the email from the OAuth result before any UI is touched.
                val email = oauth.user.mail_address
                authorize.updateUserDeviceToken(username, email, deviceToken, password, 2, null)
                // 发送登录成功广播
                LocalBroadcastManager.getInstance(this@QuickRegisterActivity).sendBroadcast(Intent(LoginActivity.LOGIN_ACTION))

                // The dialog is built on the UI thread and only after the login broadcast has been
                // sent.
                runOnUiThread {
                    showRegisterDialog()
                }
            }
        })
    }




    /**
     * Because the dialog is not cancelable, the user must pick a button. Either button finishes
     * LoginActivity, if one is still registered, and then this activity.
     */
    private fun showRegisterDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.quick_register_dialog_title))
            .setMessage(getString(R.string.quick_register_dialog_content))
            .setCancelable(false)

            .setPositiveButton(R.string.ok) { di, which ->
                LoginActivity.loginActivity?.finish()
                finish()
                // Calling startActivity after finish() still launches the settings screen, because
                // finish only schedules this activity to close.
                startActivity(Intent(this, AccountAndSecurityActivity::class.java))
            }
            .setNegativeButton(R.string.skip) { di, which ->
                LoginActivity.loginActivity?.finish()
                // Skip closes both screens without opening account settings.
                finish()
            }

        // The dialog is created from the builder and shown right away.
        val dialog = builder.create()
        dialog.show()
    }


}
