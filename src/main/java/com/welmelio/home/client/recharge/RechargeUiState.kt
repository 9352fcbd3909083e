/*
 * Holds one snapshot of the recharge screen: the commodity list and account data, plus the
 * selection, agreement, payment-method and payment-progress flags that drive dialogs. Every field
 * has a default, so RechargeUiState() starts with zero balance and nothing selected.
 */
package com.welmelio.home.client.recharge

import com.welmelio.home.client.recharge.models.Commodity
import com.welmelio.home.client.recharge.models.PaymentStatus
import com.welmelio.pixivhelper.premium.PayMethod
import com.welmelio.pixivhelper.user.User

import java.math.BigDecimal

/**
 * Being a data class, an update is made with copy(), naming only the fields that change.
 */
data class RechargeUiState(
    val commodities: List<Commodity> = emptyList(),
    val isLoading: Boolean = false,
    val currentUser: User? = null,
    val balance: BigDecimal = BigDecimal(0),
    val bindingMailAddress: String? = null,
    val errorMessage: String? = null,
    val selectedCommodity: Commodity? = null,
    val isAgreementChecked: Boolean = false,
    val showAgreementDialog: Boolean = false,
    val isProcessingPayment: Boolean = false,
    val selectedPayMethod: PayMethod? = null,
    val paymentStatus: PaymentStatus? = null,
    val isPaymentSuccess: Boolean = false,
    val showPaymentCheckDialog: Boolean = false
)
