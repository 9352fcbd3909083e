/*
 * Wraps a back callback as a composable lambda that draws a back-arrow icon button and calls the
 * callback when the button is tapped.
 */
package com.welmelio.home.client.superresolution.batch

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.welmelio.home.R

internal class BackNavigationIcon(
    private val onBack: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = IconButton(onClick = onBack, content = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.super_resolution_back_cd))
    })
}
