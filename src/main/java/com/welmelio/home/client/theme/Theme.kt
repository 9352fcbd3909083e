/*
 * Defines the selectable themes and turns a dark or light choice into Material 2 and Material 3
 * palettes plus the matching image set. The PixivliteTheme composable provides the images first,
 * then the Material 2 theme, then the Material 3 theme around the content. Because of that order,
 * screens built with either library and PixivliteTheme.images all see the same mode. Extra color
 * roles are extension properties that switch on isLight.
 */
package com.welmelio.home.client.theme

import androidx.annotation.StringRes
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.welmelio.home.R
import com.welmelio.home.utils.BaseSealedClass

/**
 * Point
 *
 *  테마 설정
 *
 *  ##
 *  valueOf, values companion object
 * */
sealed class Theme(value: String, @StringRes name: Int)
    : BaseSealedClass(value,name){

    /**
     * Each object passes a stored key string and a string resource for its label to
     * BaseSealedClass.
     */
    object Auto : Theme("auto", R.string.setting_general_theme_auto)
    object Dark : Theme("dark", R.string.setting_general_theme_dark)
    object Light : Theme("light", R.string.setting_general_theme_light)

    companion object {
        /**
         * The result is nullable, so callers must handle a string that matches no theme.
         */
        fun valueOf(value: String): Theme? {
            return BaseSealedClass.valueOf<Theme>(value)
        }

        fun values(): List<Theme> {
            return BaseSealedClass.values<Theme>()
        }
    }
}

/**
 * Material 2 dark palette; roles not named here keep the darkColors defaults.
 */
private val DarkColorPalette = darkColors(
    primary = blue200,
    primaryVariant = blue700,
    secondary = teal200,
    secondaryVariant = darkSeparatorColor,
    background = darkBackgroundColor,
    error = redOrange,
    onSecondary = darkSecondColor
)

private val LightColorPalette = lightColors(
    primary = focusedBorderColor,
    primaryVariant = blue700,
    secondary = teal200,
    secondaryVariant = lightSeparateColor,
    background = lightBackgroundColor,
    error = redOrange,
    onSecondary = secondFontColor,
    onBackground = fontColor
)

// The same palettes for the Material 3 screens (PixivliteTheme.colorScheme).
private val DarkColorScheme = darkColorScheme(
    primary = blue200,
    secondary = teal200,
    background = darkBackgroundColor,
    error = redOrange,
    onSecondary = darkSecondColor
)

private val LightColorScheme = lightColorScheme(
    primary = focusedBorderColor,
    secondary = teal200,
    background = lightBackgroundColor,
    error = redOrange,
    onSecondary = secondFontColor,
    onBackground = fontColor
)

val Colors.placeholder: Color
    @Composable
    get() = if (isLight) hintFontColor else darkHintFontColor

val Colors.information: Color
    @Composable
    get() = if (isLight) twitterColor else teal200

/**
 * White in both modes.
 */
val Colors.onInformation: Color
    @Composable
    get() = if (isLight) Color.White else Color.White

val Colors.success: Color
    @Composable
    get() = green

val ColorScheme.success: Color
    @Composable
    get() = green

/**
 * Light mode gives thirdBackground; dark mode reuses darkBackgroundColor, so it matches the dark
 * background exactly.
 */
val Colors.third: Color
    @Composable
    get() = if (isLight) thirdBackground else darkBackgroundColor

val Colors.badgeBackground: Color
    @Composable
    get() = if (isLight) lightBackgroundColor else unfocusedBorderColor

val Colors.onBadgeBackground: Color
    @Composable
    get() = if (isLight) hintFontColor else secondFontColor

// The badge colors in function form, as the novel rows call them.
@Composable
@JvmName("badgeBackgroundOf")
fun getBadgeBackground(colors: Colors): Color = colors.badgeBackground

/**
 * JvmName gives the JVM method a name different from the Kotlin one; Kotlin callers still use
 * getOnBadgeBackground.
 */
@Composable
@JvmName("onBadgeBackgroundOf")
fun getOnBadgeBackground(colors: Colors): Color = colors.onBadgeBackground

/**
 * darkTheme defaults to the system setting. This function does not read AppThemeState, so a user's
 * choice reaches it only through this flag.
 */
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
    val images: Images = if (darkTheme) DarkImages else LightImages
    CompositionLocalProvider(LocalImages provides images) {
        MaterialTheme(
            colors = colors,
            typography = Typography,
            shapes = Shapes
        ) {
            // Nested inside the Material 2 theme so the content can read both MaterialTheme.colors
            // and the Material 3 colorScheme.
            androidx.compose.material3.MaterialTheme(
                colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
                content = content
            )
        }
    }
}

/**
 * The state survives recomposition. Because theme is a var inside the held object, assign a new
 * AppThemeState rather than changing theme in place, so that readers recompose.
 */
@Composable
fun rememberAppThemeState(): MutableState<AppThemeState> = remember { mutableStateOf(AppThemeState()) }
