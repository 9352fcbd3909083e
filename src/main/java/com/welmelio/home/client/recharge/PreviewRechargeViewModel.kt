/*
 * A RechargeViewModel wired to FakePurchaseService, so it only needs a Context.
 */
package com.welmelio.home.client.recharge

import android.content.Context
import javax.inject.Inject

class PreviewRechargeViewModel @Inject constructor(
    context: Context,
) : RechargeViewModel(
    FakePurchaseService(),
    context
)
