/*
 * Draws the header of the recharge screen. It shows a cropped background image sized from the
 * screen width. Over the image's top-left corner sits a back button that pops the navigation back
 * stack held by the passed AppHomeState.
 */
package com.welmelio.home.client.recharge

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.welmelio.home.R
import com.welmelio.home.client.novel.AppHomeState

@Composable
fun RechargeTopAppBar(appHomeState: AppHomeState) {
    // The width is read in dp from the current configuration, so a 360dp-wide screen gives an
    // image height of 360 * 221 / 441, about 180dp.
    val screenWidth = with(LocalConfiguration.current) { screenWidthDp.dp }
    // Background image keeps its 441:221 aspect ratio across the screen width
    val imageHeight = screenWidth * 221 / 441
    // The Box is 20dp taller than the image, and the image is shifted up 30dp, so a 50dp strip
    // below the image stays uncovered.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(20.dp + imageHeight),
        contentAlignment = Alignment.TopStart
    ) {
        // Crop scales the drawable to fill the full width and the computed height, cutting off any
        // overflow instead of leaving bars.
        Image(
            painter = painterResource(id = R.drawable.premium_background),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(imageHeight)
                .offset(y = -(30.dp)),
            contentScale = ContentScale.Crop
        )
        // Background comes after padding and size, so the translucent circle is 48dp and sits 16dp
        // in from the corner, keeping the arrow visible over the image.
        IconButton(onClick = { appHomeState.navController.popBackStack() }, modifier = Modifier
            .padding(16.dp)
            .size(48.dp)
            .background(
                MaterialTheme.colorScheme.surface.copy(alpha = 0.7f),
                shape = CircleShape
            )) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回",
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
