/*
 * Shows a popup card in the reader suggesting the image proxy when images load slowly, with
 * visibility driven by the caller's MutableState flag. Tapping the card clears that flag, asks
 * ReaderViewModel to hide the prompt, and opens ImageProxyActivity with the current user id.
 * Dismissing through AnimatePopupView only clears the flag and does not call the view model.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welmelio.home.R
import com.welmelio.home.client.imageproxy.ImageProxyActivity
import com.welmelio.home.client.reader.ReaderViewModel
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.pixivhelper.Authorize

@Composable
fun ImageProxyPromptPopupView(
    display: MutableState<Boolean>,
    viewModel: ReaderViewModel,
) {
    // Captured during composition so the click lambda can use it later for the login lookup and
    // for starting the activity.
    val context = LocalContext.current
    val colors = PixivliteTheme.colorScheme

    // onDismiss only flips the shared flag, so the caller's state stays the single source of truth
    // for visibility.
    AnimatePopupView(
        show = display.value,
        offset = IntOffset(0, 100),
        radius = 12.dp,
        onDismiss = { display.value = false }
    ) {
        // 整个卡片都可点击
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(colors.primaryContainer)
                .clickable {
                    // The popup closes first, then the view model is told, so both local and
                    // view-model state say the prompt is hidden before the activity opens.
                    display.value = false
                    viewModel.hideImageProxyPrompt()
                    // The uid falls back to 0L in two cases: the user is not logged in, or they
                    // are logged in but the oauth, user or id lookup yields null.
                    val uid = if (Authorize.isLogin(context))
                        Authorize.getCurrentOauth(context)?.user?.id ?: 0L else 0L
                    ImageProxyActivity.start(context, uid)
                }
                .padding(16.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // No content description because the text beside it carries the meaning.
                Icon(
                    imageVector = Icons.Default.Speed,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = colors.primary
                )

                // The weight makes the text column take the width left after the 32dp icon, so
                // long messages wrap instead of overflowing.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = stringResource(R.string.image_loading_slow_title),
                        color = colors.onPrimaryContainer,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // 80% alpha keeps the message visibly secondary to the bold title.
                    Text(
                        text = stringResource(R.string.image_loading_slow_message),
                        color = colors.onPrimaryContainer.copy(alpha = 0.8f),
                        fontSize = 13.sp,
                        lineHeight = 18.sp
                    )
                }
            }
        }
    }
}
