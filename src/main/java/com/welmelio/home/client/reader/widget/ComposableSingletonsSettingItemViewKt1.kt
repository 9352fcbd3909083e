/*
 * Supplies a composable that draws a value as subtitle2 text in onSurface color with the caller's
 * modifier; value is cast to String, so any other type throws.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsSettingItemViewKt1 {
  internal val lambda_1: @Composable (Any?, Modifier) -> Unit = { value: Any?, modifier: Modifier ->
    Text(text = value as String, modifier = modifier, color = MaterialTheme.colors.onSurface, style = MaterialTheme.typography.subtitle2)
  }
}
