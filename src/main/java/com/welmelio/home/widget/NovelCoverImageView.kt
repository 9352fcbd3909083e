/*
 * A composable that takes a URL and a size and emits no UI.
 */
package com.welmelio.home.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun NovelCoverImageView(url: String, size: Dp = 4.dp) {
}
