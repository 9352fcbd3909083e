package com.welmelio.home.client.reader.widget

import androidx.compose.foundation.basicMarquee
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

/**
 * One line of text that scrolls sideways when it is wider than its space.
 */
@Composable
fun MarqueenText(
    text: String,
    color: Color,
    textAlign: TextAlign,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        color = color,
        textAlign = textAlign,
        style = style,
        maxLines = 1,
        modifier = modifier.basicMarquee(),
    )
}
