/*
 * Shows the recharge balance as one bold, full-width line. Collecting the view model's uiState
 * makes the text follow each new state with no call from the screen.
 */
package com.welmelio.home.client.recharge

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmelio.home.R

/**
 * The translation balance of the signed-in user, as the view model last loaded it.
 */
@Composable
fun RechargeAccountView(rechargeViewModel: RechargeViewModel) {
    val uiState = rechargeViewModel.uiState.collectAsState()
    // toPlainString writes the amount without exponent notation, so a value held as 1E+3 reads
    // 1000. The result fills the single placeholder of the balance string.
    Text(
        text = stringResource(R.string.recharge_balance, uiState.value.balance.toPlainString()),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        style = TextStyle(
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    )
}
