/*
 * Hosts the proxy settings screen. On creation it sets Compose content that wraps the screen in
 * the app theme and hands it this activity's view model. It finishes the activity when the screen
 * asks to go back.
 */
package com.welmelio.home.client.proxy

import androidx.activity.ComponentActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.welmelio.home.client.theme.PixivliteTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * The annotation names ComponentActivity as the superclass behind Hilt_ProxySettingActivity, which
 * lets Hilt inject into this activity.
 */
@AndroidEntryPoint(ComponentActivity::class)
class ProxySettingActivity : Hilt_ProxySettingActivity() {

    /**
     * Because it comes from viewModels(), the same instance is kept across configuration changes
     * of this activity.
     */
    private val viewModel: ProxySettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PixivliteTheme {
                ProxySettingScreen(
                    viewModel = viewModel,
                    onBack = { finish() }
                )
            }
        }
    }

    companion object {
        /**
         * Opens the screen with a plain explicit intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, ProxySettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
