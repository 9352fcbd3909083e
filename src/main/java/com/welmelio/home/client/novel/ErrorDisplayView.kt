/*
 * Shows one error message in red, centred in a box that fills all the space its parent allows; it
 * offers nothing to tap or retry.
 */
package com.welmelio.home.client.novel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A destination that cannot be shown: its message, centred.
 */
@Composable
fun ErrorDisplayView(message: String) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = message, color = Color.Red)
    }
}
