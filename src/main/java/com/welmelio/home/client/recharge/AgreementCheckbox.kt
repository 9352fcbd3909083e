/*
 * Draws the agreement line under the pay buttons and the dialog that asks for agreement before
 * paying. The checkbox value and dialog visibility come from the recharge view model's uiState.
 * The checkbox and both dialog buttons write back through updateAgreementCheck and
 * dismissAgreementDialog. The two links open the user agreement as its own activity, or the
 * privacy policy through the app's web view route. Agreeing in the dialog also resumes payment
 * with the selected pay method.
 */
package com.welmelio.home.client.recharge

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmelio.home.R
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.NavigationRoutes
import com.welmelio.home.client.setting.UserAgreementActivity

import java.net.URLEncoder

/**
 * The privacy policy link is URL-encoded and appended as the last path segment of the web view
 * route.
 */
private const val PRIVACY_POLICY_URL = "https://www.appsite.example/policy"

/**
 * The agreement check under the pay buttons, with links to the user agreement and the privacy
 * policy. When a payment is asked for before the check is set, the view model raises
 * showAgreementDialog: agreeing sets the check and goes on with the pay method that was chosen.
 */
@Composable
fun AgreementCheckbox(appHomeState: AppHomeState, rechargeViewModel: RechargeViewModel) {
    val uiState = rechargeViewModel.uiState.collectAsState()
    val context = LocalContext.current

    // The terms open as a separate activity started from the current context. The privacy policy
    // stays in-app through the nav controller.
    val openAgreement: (AgreementType) -> Unit = { type ->
        when (type) {
            AgreementType.TERMS_OF_SERVICE ->
                context.startActivity(Intent(context, UserAgreementActivity::class.java))
            // URLEncoder escapes the link's slashes and colon, so the whole link stays one path
            // segment after the route and its slash.
            AgreementType.PRIVACY_POLICY ->
                appHomeState.navController.navigate(
                    NavigationRoutes.WebView.route + "/" + URLEncoder.encode(PRIVACY_POLICY_URL, "UTF-8")
                )
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox shows only the view model's value, and a tap asks the view model to change
        // it.
        Checkbox(
            checked = uiState.value.isAgreementChecked,
            onCheckedChange = { rechargeViewModel.updateAgreementCheck(it) }
        )
        Text(text = stringResource(R.string.recharge_agreement_prefix), fontSize = 12.sp, color = Color.Black)
        Text(
            text = stringResource(R.string.user_agreement),
            fontSize = 12.sp,
            color = Color.Blue,
            textDecoration = TextDecoration.Underline,
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .clickable { openAgreement(AgreementType.TERMS_OF_SERVICE) }
        )
        Text(
            text = stringResource(R.string.privacy_statement),
            fontSize = 12.sp,
            color = Color.Blue,
            textDecoration = TextDecoration.Underline,
            modifier = Modifier.clickable { openAgreement(AgreementType.PRIVACY_POLICY) }
        )
    }

    // Shown whenever the view model raises showAgreementDialog.
    if (uiState.value.showAgreementDialog) {
        // Tapping outside the dialog and Disagree both only close it, leaving the check as it was.
        AlertDialog(
            onDismissRequest = { rechargeViewModel.dismissAgreementDialog() },
            confirmButton = {
                TextButton(onClick = {
                    rechargeViewModel.updateAgreementCheck(true)
                    rechargeViewModel.dismissAgreementDialog()
                    val payMethod = uiState.value.selectedPayMethod
                    val activity = context.findActivity()
                    if (payMethod != null && activity != null) {
                        // The payment needs an Activity, found by unwrapping the context. The pay
                        // method is read from uiState at tap time. With no pay method or no
                        // activity, agreeing only sets the check and closes the dialog.
                        rechargeViewModel.handlePayment(activity, payMethod)
                    }
                }) {
                    Text(stringResource(R.string.agree))
                }
            },
            dismissButton = {
                TextButton(onClick = { rechargeViewModel.dismissAgreementDialog() }) {
                    Text(stringResource(R.string.disagree))
                }
            },
            text = {
                Text(stringResource(R.string.dialog_message_agreement))
            }
        )
    }
}
