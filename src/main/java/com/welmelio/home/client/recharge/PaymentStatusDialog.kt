package com.welmelio.home.client.recharge

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.welmelio.home.R

@Composable
fun PaymentStatusDialog(rechargeViewModel: RechargeViewModel) {
    // Recomposes whenever uiState emits a new value.
    val uiState by rechargeViewModel.uiState.collectAsState()

    val paymentDialog = uiState.isPaymentSuccess
    // The dialog exists only while isPaymentSuccess is true (the payment was handed to the pay
    // app). The dismiss handler is empty, so only a change to that flag hides it.
    if (paymentDialog) {
        AlertDialog(
            onDismissRequest = {

            },
            confirmButton = {
                TextButton(onClick = {
                    rechargeViewModel.checkPaymentStatus()
                }) {
                    Text(stringResource(R.string.recharge_check_payment))
                }
            },
            title = {
                Text(stringResource(R.string.premium_continue_pay))
            },
            text = {

            }
        )
    }
}
