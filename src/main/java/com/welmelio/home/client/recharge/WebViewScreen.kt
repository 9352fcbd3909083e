/*
 * Fills the screen with a back button above a WebView, which takes the remaining height and loads
 * one url with JavaScript on.
 */
package com.welmelio.home.client.recharge

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * A page (agreement, policy) shown in a WebView under a back button; back (button or system)
 * calls onBack.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewScreen(url: String, onBack: () -> Unit) {
    // Handling system back here makes it leave the screen through onBack rather than step back
    // through the page's own history.
    BackHandler(onBack = onBack)
    Column(modifier = Modifier.fillMaxSize()) {
        IconButton(onClick = onBack, modifier = Modifier.padding(8.dp)) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
        AndroidView(
            modifier = Modifier.fillMaxWidth().weight(1f),
            factory = { context ->
                WebView(context).apply {
                    // Setting a WebViewClient keeps followed links inside this view instead of
                    // handing them to another app.
                    webViewClient = WebViewClient()
                    settings.javaScriptEnabled = true
                    // The factory runs once per view, so the page loaded is the url of the first
                    // composition.
                    loadUrl(url)
                }
            }
        )
    }
}
