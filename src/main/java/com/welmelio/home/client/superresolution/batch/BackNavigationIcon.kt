package com.welmelio.home.client.superresolution.batch

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Icon button for a top bar that calls onBack when clicked.
 */
internal class BackNavigationIcon(
    private val onBack: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = IconButton(onClick = onBack, content = `ComposableSingletons$BatchSuperResScreenKt`.lambda_2)
}
