package com.welmelio.home.client.base

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.welmelio.home.helper.LanguageHelper

/**
 * Base of the app's activities. Each one is created with the language chosen in the settings, so
 * LanguageHelper must be initialized (PixivHelperApplication.onCreate does it) before any starts.
 */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageHelper.attachBaseContext(newBase))
    }
}
