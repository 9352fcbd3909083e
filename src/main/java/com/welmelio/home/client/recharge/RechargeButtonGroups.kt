/*
 * Lays out the two pay-method buttons side by side at equal width and passes a tap to the view
 * model's handlePayment along with the hosting activity. The activity is found by walking the
 * Compose context up its wrapper chain. When no activity is found, or while uiState says a payment
 * is under way, both buttons stay disabled.
 */
package com.welmelio.home.client.recharge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.welmelio.home.R
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.pixivhelper.premium.PayMethod

/**
 * One button per pay method; both are disabled while a payment is being made.
 */
@Composable
fun RechargeButtonGroups(appHomeState: AppHomeState, rechargeViewModel: RechargeViewModel) {
    val uiState = rechargeViewModel.uiState.collectAsState()
    val activity = LocalContext.current.findActivity()
    // Payment needs an Activity, so a context that leads to none disables the buttons instead of
    // leaving them tappable with no effect.
    val enabled = !uiState.value.isProcessingPayment && activity != null
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Button(
            onClick = { activity?.let { rechargeViewModel.handlePayment(it, PayMethod.Alipay) } },
            enabled = enabled,
            modifier = Modifier.weight(1f)
        ) {
            Text(stringResource(R.string.recharge_pay_alipay))
        }
        Button(
            onClick = { activity?.let { rechargeViewModel.handlePayment(it, PayMethod.WechatPay) } },
            enabled = enabled,
            modifier = Modifier.weight(1f)
        ) {
            Text(stringResource(R.string.recharge_pay_wechat))
        }
    }
}

/**
 * Follows baseContext through each ContextWrapper layer. A theme wrapper around an activity
 * returns the activity after one step, while a chain that ends in a plain context returns null.
 */
internal fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
