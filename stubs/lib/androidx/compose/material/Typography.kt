// Stand-in for the unserved Compose Material 2 (androidx.compose.material): the type scale.
package androidx.compose.material

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** Styles without a font family take defaultFontFamily. */
@Immutable
class Typography(
    defaultFontFamily: FontFamily = FontFamily.Default,
    h1: TextStyle = TextStyle(fontWeight = FontWeight.Light, fontSize = 96.sp, letterSpacing = (-1.5).sp),
    h2: TextStyle = TextStyle(fontWeight = FontWeight.Light, fontSize = 60.sp, letterSpacing = (-0.5).sp),
    h3: TextStyle = TextStyle(fontWeight = FontWeight.Normal, fontSize = 48.sp, letterSpacing = 0.sp),
    h4: TextStyle = TextStyle(fontWeight = FontWeight.Normal, fontSize = 34.sp, letterSpacing = 0.25.sp),
    h5: TextStyle = TextStyle(fontWeight = FontWeight.Normal, fontSize = 24.sp, letterSpacing = 0.sp),
    h6: TextStyle = TextStyle(fontWeight = FontWeight.Medium, fontSize = 20.sp, letterSpacing = 0.15.sp),
    subtitle1: TextStyle = TextStyle(fontWeight = FontWeight.Normal, fontSize = 16.sp, letterSpacing = 0.15.sp),
    subtitle2: TextStyle = TextStyle(fontWeight = FontWeight.Medium, fontSize = 14.sp, letterSpacing = 0.1.sp),
    body1: TextStyle = TextStyle(fontWeight = FontWeight.Normal, fontSize = 16.sp, letterSpacing = 0.5.sp),
    body2: TextStyle = TextStyle(fontWeight = FontWeight.Normal, fontSize = 14.sp, letterSpacing = 0.25.sp),
    button: TextStyle = TextStyle(fontWeight = FontWeight.Medium, fontSize = 14.sp, letterSpacing = 1.25.sp),
    caption: TextStyle = TextStyle(fontWeight = FontWeight.Normal, fontSize = 12.sp, letterSpacing = 0.4.sp),
    overline: TextStyle = TextStyle(fontWeight = FontWeight.Normal, fontSize = 10.sp, letterSpacing = 0.15.em),
) {
    /**
     * Compose Material's Typography also has copy(); this stub has none, so a changed scale needs
     * a new constructor call.
     */
    val h1: TextStyle = h1.withFamily(defaultFontFamily)
    val h2: TextStyle = h2.withFamily(defaultFontFamily)
    val h3: TextStyle = h3.withFamily(defaultFontFamily)
    val h4: TextStyle = h4.withFamily(defaultFontFamily)
    val h5: TextStyle = h5.withFamily(defaultFontFamily)
    val h6: TextStyle = h6.withFamily(defaultFontFamily)
    val subtitle1: TextStyle = subtitle1.withFamily(defaultFontFamily)
    val subtitle2: TextStyle = subtitle2.withFamily(defaultFontFamily)
    val body1: TextStyle = body1.withFamily(defaultFontFamily)
    val body2: TextStyle = body2.withFamily(defaultFontFamily)
    val button: TextStyle = button.withFamily(defaultFontFamily)
    val caption: TextStyle = caption.withFamily(defaultFontFamily)
    /**
     * The default overline spacing is 0.15.em, 1.5 sp at 10 sp, matching Compose Material's
     * 1.5.sp; at another font size it scales with the size instead.
     */
    val overline: TextStyle = overline.withFamily(defaultFontFamily)
}

private fun TextStyle.withFamily(family: FontFamily): TextStyle =
    if (fontFamily != null) this else copy(fontFamily = family)
