/*
 * Renders an info icon button inside a Row that calls onNavigateToInfo when tapped.
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
fun RowScope.InfoIconButton(onNavigateToInfo: () -> Unit) {
    IconButton(onClick = onNavigateToInfo) {
        // The second argument is the icon's accessibility content description.
        Icon(Icons.Filled.Info, "信息")
    }
}
