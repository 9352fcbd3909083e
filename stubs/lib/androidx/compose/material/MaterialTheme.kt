// Stand-in for the unserved Compose Material 2 (androidx.compose.material): the theme, handing its values on to a Material 3 theme.
package androidx.compose.material

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme

private val LocalColors = staticCompositionLocalOf { lightColors() }
private val LocalTypography = staticCompositionLocalOf { Typography() }
private val LocalShapes = staticCompositionLocalOf { Shapes() }

/**
 * Provides colors, typography and shapes to MaterialTheme.colors/typography/shapes below it, and sets a
 * Material 3 theme built from them, so Material 3 components inside follow the same palette.
 */
@Composable
fun MaterialTheme(
    colors: Colors = MaterialTheme.colors,
    typography: Typography = MaterialTheme.typography,
    shapes: Shapes = MaterialTheme.shapes,
    content: @Composable () -> Unit,
) {
    // Material 2's theme also provides content alpha, ripple indication and text-selection
    // colours; this one provides only these three values and leaves the rest to the Material 3
    // theme.
    CompositionLocalProvider(
        LocalColors provides colors,
        LocalTypography provides typography,
        LocalShapes provides shapes,
    ) {
        androidx.compose.material3.MaterialTheme(
            colorScheme = colors.toColorScheme(),
            typography = typography.toMaterial3(),
            shapes = androidx.compose.material3.Shapes(small = shapes.small, medium = shapes.medium, large = shapes.large),
            content = content,
        )
    }
}

object MaterialTheme {
    val colors: Colors
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val typography: Typography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current

    val shapes: Shapes
        @Composable
        @ReadOnlyComposable
        get() = LocalShapes.current
}

/**
 * primaryVariant and secondaryVariant are dropped, and Material 3 roles with no Material 2 colour,
 * such as tertiary, keep Material 3's defaults rather than following this palette.
 */
private fun Colors.toColorScheme() = if (isLight) {
    lightColorScheme(
        primary = primary, onPrimary = onPrimary, secondary = secondary, onSecondary = onSecondary,
        background = background, onBackground = onBackground, surface = surface, onSurface = onSurface,
        error = error, onError = onError,
    )
} else {
    darkColorScheme(
        primary = primary, onPrimary = onPrimary, secondary = secondary, onSecondary = onSecondary,
        background = background, onBackground = onBackground, surface = surface, onSurface = onSurface,
        error = error, onError = onError,
    )
}

private fun Typography.toMaterial3() = androidx.compose.material3.Typography(
    displayLarge = h1, displayMedium = h2, displaySmall = h3,
    headlineMedium = h4, headlineSmall = h5, titleLarge = h6,
    titleMedium = subtitle1, titleSmall = subtitle2,
    bodyLarge = body1, bodyMedium = body2, bodySmall = caption,
    labelLarge = button, labelSmall = overline,
)
