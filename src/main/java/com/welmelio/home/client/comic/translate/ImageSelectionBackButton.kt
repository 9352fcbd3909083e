/*
 * Wraps a back-arrow icon button in a callable object: the callback is fixed at construction, and
 * each composition of invoke renders an IconButton that runs it on every click.
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Intent: 返回按钮
 */
internal class ImageSelectionBackButton(
    private val onBack: () -> Unit
) {
    /**
     * 返回按钮
     */
    @Composable
    operator fun invoke() {
        IconButton(onClick = onBack) {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = "返回"
            )
        }
    }
}
