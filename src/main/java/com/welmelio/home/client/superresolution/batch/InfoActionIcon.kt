package com.welmelio.home.client.superresolution.batch

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Action icon for a top bar row that calls onOpenInfo when clicked.
 */
internal class InfoActionIcon(
    private val onOpenInfo: () -> Unit
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(topAppBarScope: RowScope) = IconButton(onClick = onOpenInfo, content = `ComposableSingletons$BatchSuperResScreenKt`.lambda_3)
}
