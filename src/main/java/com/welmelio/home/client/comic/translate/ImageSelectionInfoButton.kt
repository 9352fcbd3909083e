/*
 * Renders an info icon button, tinted with the theme's primary color, that calls the navigation
 * callback given at construction.
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Intent: 信息按钮
 */
internal class ImageSelectionInfoButton(
    private val onNavigateToInfo: () -> Unit
) {
    /**
     * 信息按钮（顶栏 actions 中调用）
     */
    @Composable
    operator fun RowScope.invoke() {
        // invoke is an extension on RowScope, so it needs a Row receiver in scope, such as a top
        // bar's actions lambda; each click runs onNavigateToInfo.
        IconButton(onClick = onNavigateToInfo) {
            Icon(
                Icons.Default.Info,
                contentDescription = "信息",
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
