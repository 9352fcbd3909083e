/*
 * Wraps a back callback in a composable that draws a mirrored back-arrow icon button when the
 * object is invoked.
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class BackNavigationIcon(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke() {
        // A tap runs the stored onBack lambda, and the icon carries no content description.
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }
}
