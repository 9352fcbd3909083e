package com.welmelio.home.client.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import com.welmelio.home.PixivSchemeFilterActivity
import com.welmelio.home.R
import com.welmelio.pixivhelper.Hostname

/**
 * Web sign-in page. It loads the login (or password reminder) page with the PKCE challenge that
 * LoginActivity built; when the page redirects to the "pixiv" scheme, the redirect is handed to
 * PixivSchemeFilterActivity, which exchanges the code for a token.
 */
class LoginWebActivity : BaseLoginActivity() {

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_SHOW_ADVERTISEMENT = "show_advertisement"

        /**
         * Opens url in this page. With quickRegister the provisional account is created in
         * QuickRegisterActivity instead, which signs in with the account it gets back.
         */
        @JvmStatic
        fun jump(context: Context, url: String, quickRegister: Boolean = false, showAdvertisement: Boolean = false) {
            if (quickRegister) {
                context.startActivity(Intent(context, QuickRegisterActivity::class.java))
                return
            }
            val intent = Intent(context, LoginWebActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_SHOW_ADVERTISEMENT, showAdvertisement)
            context.startActivity(intent)
        }
    }

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_web)

        val title = findViewById<TextView>(R.id.title)
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        findViewById<ImageButton>(R.id.back_button).setOnClickListener { finish() }

        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }

            override fun onReceivedTitle(view: WebView, pageTitle: String?) {
                title.text = pageTitle
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url
                if (uri.scheme == "pixiv") {
                    startActivity(Intent(Intent.ACTION_VIEW, uri, this@LoginWebActivity, PixivSchemeFilterActivity::class.java))
                    finish()
                    return true
                }
                return false
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
            }
        }

        // The site's hosts are reached at the addresses the settings give them.
        val url = intent.getStringExtra(EXTRA_URL) ?: return finish()
        webView.loadUrl(Hostname.changeHostWithIp(url) ?: url)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
