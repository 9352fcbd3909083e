/*
 * Supplies the light and dark sets of theme-dependent drawables, and the composition local that
 * carries the active set. The PixivliteTheme composable picks one set by its darkTheme flag and
 * provides it to its content.
 */
@file:JvmName("ImagesKt")

package com.welmelio.home.client.theme

import androidx.compose.runtime.staticCompositionLocalOf
import com.welmelio.home.R

val LightImages = Images(
    operationBack = R.drawable.back_arrow,
    operationBrightness = R.drawable.operation_brightness_light,
    operationOrientation = R.drawable.operation_orientation_light,
    operationReadingMode = R.drawable.operation_reading_mode_light,
    brightnessDark = R.drawable.brightness_dark_light,
    brightnessLight = R.drawable.brightness_light_light,
    operationDownload = R.drawable.ic_download_light,
)

val DarkImages = Images(
    operationBack = R.drawable.back_arrow,
    operationBrightness = R.drawable.operation_brightness,
    operationOrientation = R.drawable.operation_orientation,
    operationReadingMode = R.drawable.operation_reading_mode,
    brightnessDark = R.drawable.brightness_dark,
    brightnessLight = R.drawable.brightness_light,
    operationDownload = R.drawable.ic_download_dark,
)

/**
 * This local is static, so replacing the provided set recomposes the whole subtree below the
 * provider. Reading it with no provider above throws through error().
 */
val LocalImages = staticCompositionLocalOf<Images> {
    error("No LocalImages specified")
}
