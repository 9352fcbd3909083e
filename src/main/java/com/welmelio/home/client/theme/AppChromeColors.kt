/*
 * Supplies the app's chrome colors from Android color resources and wraps top and bottom bars in
 * full-width Material 3 Surfaces that use those colors by default. The color getters are
 * @Composable because colorResource reads the current composition's resources, so each access
 * resolves the color again. The two padding modifiers apply the system status-bar and
 * navigation-bar insets to bar content.
 */
package com.welmelio.home.client.theme

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.welmelio.home.R

/**
 * 顶部栏、底部按钮栏与页面背景的颜色来源。
 */
object AppChromeColors {
    val toolbar: Color
        @Composable
        get() = colorResource(id = R.color.toolbar_background)

    val bottomNavigation: Color
        @Composable
        get() = colorResource(id = R.color.bottom_navigation_background)

    val pageBackground: Color
        @Composable
        get() = colorResource(id = R.color.background_normal)
}

@Composable
fun ChromeTopBarContainer(
    modifier: Modifier = Modifier,
    color: Color = AppChromeColors.toolbar,
    content: @Composable () -> Unit,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = color,
        content = content,
    )
}

@Composable
fun ChromeBottomBarContainer(
    modifier: Modifier = Modifier,
    color: Color = AppChromeColors.bottomNavigation,
    elevation: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    // The bottom bar also takes a shadow elevation, which defaults to zero, so no shadow is drawn
    // unless a caller passes a value.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = color,
        shadowElevation = elevation,
        content = content,
    )
}

fun Modifier.chromeStatusBarContentPadding(): Modifier = statusBarsPadding()

fun Modifier.chromeNavigationBarContentPadding(): Modifier = navigationBarsPadding()
