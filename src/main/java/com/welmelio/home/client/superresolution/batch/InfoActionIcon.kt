/*
 * Wraps an info callback as a composable for a top app bar's action row. It draws an outlined info
 * icon button that calls the callback when tapped.
 */
package com.welmelio.home.client.superresolution.batch

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.welmelio.home.R

internal class InfoActionIcon(
    private val onOpenInfo: () -> Unit
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(topAppBarScope: RowScope) = IconButton(onClick = onOpenInfo, content = {
        Icon(Icons.Outlined.Info, contentDescription = stringResource(R.string.super_resolution_batch_info))
    })
}
