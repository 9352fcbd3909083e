package com.welmelio.home.client.recharge

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

@Composable
fun PaymentStatusDialog(rechargeViewModel: RechargeViewModel) {
    // Recomposes whenever uiState emits a new value.
    val uiState by rechargeViewModel.uiState.collectAsState()

    val paymentDialog = uiState.showPaymentDialog
    // The dialog exists only while showPaymentDialog is true. The dismiss handler is empty, so
    // only a change to that flag hides it.
    if (paymentDialog) {
        AlertDialog(
            onDismissRequest = {

            },
            confirmButton = {
                TextButton(onClick = {
                    rechargeViewModel.checkPaymentStatus()
                }) {

                }
            },
            title = {

            },
            text = {

            }
        )
    }
}
