package com.welmelio.home.client.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/**
 * Only the listed colors are set; every other slot keeps the darkColors defaults.
 */
private val DarkColorPalette = darkColors(
    primary = Blue200,
    primaryVariant = Blue700,
    secondary = Teal200,
    secondaryVariant = DarkSeparatorColor,
    background = DarkBackgroundColor,
    error = RedOrange,
    onSecondary = DarkSecondColor
)

private val LightColorPalette = lightColors(
    primary = FocusedBorderColor,
    primaryVariant = Blue700,
    secondary = Teal200,
    secondaryVariant = LightSeparateColor,
    background = LightBackgroundColor,
    error = RedOrange,
    onSecondary = SecondFontColor,
    onBackground = FontColor
)

/**
 * These extension colors branch on isLight of the palette currently in MaterialTheme, so they
 * follow whichever palette PixivliteTheme installed.
 */
val Colors.placeholder: Color
    @Composable
    get() = if (isLight) HintFontColor else DarkHintFontColor

val Colors.information: Color
    @Composable
    get() = if (isLight) TwitterColor else Teal200

val Colors.onInformation: Color
    @Composable
    get() = if (isLight) Color.White else Color.White

val Colors.success: Color
    @Composable
    get() = Green

val Colors.third: Color
    @Composable
    get() = if (isLight) ThirdBackground else DarkBackgroundColor

val Colors.badgeBackground: Color
    @Composable
    get() = if (isLight) LightBackgroundColor else UnfocusedBorderColor

val Colors.onBadgeBackground: Color
    @Composable
    get() = if (isLight) HintFontColor else SecondFontColor

@Composable
fun PixivliteTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }
    // Images switch on the same flag as the colors, so icons never mismatch the palette;
    // LocalImages exposes them to all content.
    val images: Images = if (darkTheme) DarkImages else LightImages
    CompositionLocalProvider(LocalImages provides images) {
        MaterialTheme(
            colors = colors,
            typography = Typography,
            shapes = Shapes,
            content = content
        )
    }
}

/**
 * The state survives recomposition but is recreated when this call leaves composition.
 */
@Composable
fun rememberAppThemeState(): MutableState<AppThemeState> = remember { mutableStateOf(AppThemeState()) }
