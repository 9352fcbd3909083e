/*
 * Draws a vertical list of five bulleted text lines, one per string resource, describing what a
 * recharge offers. RechargeAdvantagesView fixes the order and spacing of the lines, and
 * RechargeDescriptionViewItem draws each one as a bullet image beside the text.
 */
package com.welmelio.home.client.recharge

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welmelio.home.R

@Composable
fun RechargeAdvantagesView() {
    // Fills the available width, pads 16dp on every side and lines the rows up at the start edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The order of these calls is the display order. Spacers sit only between items, so the
        // last line has no gap after it.
        RechargeDescriptionViewItem(R.string.translation_using_deepseek_ai)
        Spacer(modifier = Modifier.height(8.dp))
        RechargeDescriptionViewItem(R.string.streaming_translation_speed)
        Spacer(modifier = Modifier.height(8.dp))
        RechargeDescriptionViewItem(R.string.cache_policy_saving)
        Spacer(modifier = Modifier.height(8.dp))
        RechargeDescriptionViewItem(R.string.testing_period_discount)
        Spacer(modifier = Modifier.height(8.dp))
        RechargeDescriptionViewItem(R.string.premium_member_discount)
    }
}

@Composable
private fun RechargeDescriptionViewItem(@StringRes titleRes: Int) {
    // Centers the bullet vertically against the text beside it.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The bullet is decorative, so a null contentDescription leaves screen readers with only
        // the text.
        Image(painter = painterResource(id = R.drawable.ic_point), contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        // The text color is set directly to Color.Black rather than taken from the theme.
        Text(text = stringResource(id = titleRes),
            style = TextStyle(
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }
}
