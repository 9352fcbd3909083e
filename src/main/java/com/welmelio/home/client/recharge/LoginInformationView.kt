/*
 * Shows one line naming the signed-in user's name and account, read from the stored OAuth data on
 * each composition, or a not-signed-in hint.
 */
package com.welmelio.home.client.recharge

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmelio.home.R
import com.welmelio.pixivhelper.Authorize

/**
 * The account the balance belongs to: the signed-in user's name and account, or a sign-in hint.
 */
@Composable
fun LoginInformationView() {
    // This is null when there is no OAuth data or when that data has no user, and both cases show
    // the hint.
    val user = Authorize.getCurrentOauth(LocalContext.current)?.user
    val text = if (user == null) {
        stringResource(R.string.not_login_hint)
    } else {
        // A missing name or account becomes an empty string, so the format string still receives
        // two arguments.
        stringResource(R.string.recharge_login_information, user.name ?: "", user.account ?: "")
    }
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        style = TextStyle(
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    )
}
