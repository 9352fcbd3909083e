/*
 * Defines a composable lambda that draws the placeholder drawable as a 64 dp image.
 */
package com.welmelio.home.client.novel.bookmark

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welmelio.home.R

/**
 * With a null contentDescription, accessibility services treat the image as decorative.
 */
internal val lambda1: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_placeholder_v2),
        contentDescription = null,
        modifier = Modifier.size(64.dp),
    )
}
