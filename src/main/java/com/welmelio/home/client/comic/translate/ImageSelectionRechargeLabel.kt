package com.welmelio.home.client.comic.translate

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.welmelio.home.R

/**
 * Label of the outlined recharge button; the text takes the button's content colour.
 */
@Composable
internal fun ImageSelectionRechargeLabel() {
    Text(stringResource(R.string.comic_translate_recharge), fontSize = 12.sp)
}
