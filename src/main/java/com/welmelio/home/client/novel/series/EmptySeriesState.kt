/*
 * Full-size placeholder that centres an icon, a title and a hint in one column, with the whole
 * area clickable.
 */
package com.welmelio.home.client.novel.series

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Shown when a list has nothing in it; a tap anywhere runs onAction (reload).
 */
@Composable
fun EmptySeriesState(
    icon: @Composable () -> Unit,
    title: String,
    hint: String,
    onAction: () -> Unit,
) {
    // clickable comes before padding, so the 32.dp margin is part of the tap target too. spacedBy
    // with CenterVertically both spaces the items 8.dp apart and centres the group vertically.
    Column(
        modifier = Modifier.fillMaxSize().clickable { onAction() }.padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        icon()
        // Centre-aligned text keeps wrapped lines of the title and hint centred under the icon.
        Text(text = title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(text = hint, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
    }
}
