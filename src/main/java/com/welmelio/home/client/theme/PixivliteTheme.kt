package com.welmelio.home.client.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable

/**
 * Point
 *  theme 을 가져와서 객체를 수행할 수 있도록 한다.
 *  PixivliteTheme 객체를 통해서 가져온다.
 * */
object PixivliteTheme {
    /**
     * These forward to MaterialTheme, so they reflect whatever the nearest MaterialTheme sets.
     */
    val colors: Colors
        @Composable
        get() = MaterialTheme.colors

    val typography: Typography
        @Composable
        get() = MaterialTheme.typography

    val shapes: Shapes
        @Composable
        get() = MaterialTheme.shapes

    /**
     * The Material 3 colours of the app's theme, set by the PixivliteTheme composable.
     */
    val colorScheme: ColorScheme
        @Composable
        get() = androidx.compose.material3.MaterialTheme.colorScheme

    /**
     * Throws unless an ancestor provides LocalImages.
     */
    val images: Images
        @Composable
        get() = LocalImages.current
}
