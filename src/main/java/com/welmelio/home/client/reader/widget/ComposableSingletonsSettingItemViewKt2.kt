/*
 * Supplies a composable that lays out a value as a caption-styled label followed by a small next
 * icon in one vertically centered row, with the row modifier supplied by the caller.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welmelio.home.R

internal object ComposableSingletonsSettingItemViewKt2 {
  internal val lambda_2: @Composable (Any?, Modifier) -> Unit = { value: Any?, rowModifier: Modifier ->
    Row(
      modifier = rowModifier,
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // The fixed 180dp width keeps the spacer and icon at the same horizontal offset whatever the
      // label length; a non-String value fails the cast.
      Text(text = value as String, modifier = Modifier.width(width = 180.dp), color = MaterialTheme.colors.onSurface, style = MaterialTheme.typography.caption)
      Spacer(modifier = Modifier.width(width = 4.dp))
      val id = R.drawable.ic_next
      val painter = painterResource(id = id)
      // This fixed description is what accessibility services read for the icon.
      val contentDescription = "next icon"
      val modifier = Modifier.size(size = 16.dp)
      Image(painter = painter, contentDescription = contentDescription, modifier = modifier)
    }
  }
}
