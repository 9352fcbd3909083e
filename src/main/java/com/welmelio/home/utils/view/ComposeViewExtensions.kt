package com.welmelio.home.utils.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.welmelio.home.client.theme.PixivliteTheme

/**
 * Sets content in the app theme. The composition is disposed with the view tree's lifecycle, so a
 * fragment's view can be rebuilt.
 */
fun ComposeView.setComposeContent(content: @Composable () -> Unit) {
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    setContent {
        PixivliteTheme {
            content()
        }
    }
}
