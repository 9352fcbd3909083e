/*
 * Turns the view model's error and payment-status fields into snackbars on one remembered host.
 * Each field is shown from its own effect, keyed on that field.
 */
package com.welmelio.home.client.recharge

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.welmelio.home.R

/**
 * Shows the view model's error message once (clearing it when the snackbar goes), and the status
 * a payment check returned.
 */
@Composable
fun RechargeSnackbarHost(uiState: RechargeUiState, rechargeViewModel: RechargeViewModel) {
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current

    // showSnackbar suspends until the bar leaves, so the error is cleared only afterwards. A new
    // message cancels this wait and restarts the effect with the new text.
    LaunchedEffect(uiState.errorMessage) {
        val message = uiState.errorMessage ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(message)
        rechargeViewModel.clearError()
    }

    LaunchedEffect(uiState.paymentStatus) {
        val status = uiState.paymentStatus ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(context.getString(R.string.recharge_payment_status, status.name))
    }

    SnackbarHost(hostState = snackbarHostState)
}
