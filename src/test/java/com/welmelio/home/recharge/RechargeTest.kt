package com.welmelio.home.recharge

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.ViewModelProvider
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.novel.NovelActivity
import com.welmelio.home.client.recharge.RechargeViewModel
import com.welmelio.home.client.recharge.models.PaymentStatus
import com.welmelio.home.comic.laidOutTexts
import com.welmelio.home.comic.nodes
import com.welmelio.home.comic.tap
import com.welmelio.home.signIn
import com.welmelio.stubs.StubServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** Job 37: the recharge page as the translation screens open it (NovelActivity, "navigate_to" = "recharge"). */
@RunWith(StubbedAppRunner::class)
class RechargeTest {

    @Test
    fun listsPacksRequiresTheAgreementAndCreditsOnlyAPaidOrder() {
        signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), NovelActivity::class.java).putExtra("navigate_to", "recharge")
        val activity = Robolectric.buildActivity(NovelActivity::class.java, intent).setup().get()
        val model = ViewModelProvider(activity)[RechargeViewModel::class.java]
        val state = model.uiState
        assertTrue(Stubs.waitFor { state.value.commodities.size == 3 && state.value.currentUser != null && !state.value.isLoading })
        assertEquals(listOf("Small pack", "Medium pack", "Large pack"), state.value.commodities.map { it.name })
        assertEquals(0, state.value.balance.signum())
        assertEquals(state.value.currentUser!!.mail_address, state.value.bindingMailAddress)

        // Paying before the agreement box is ticked asks for the agreement; its "agree" goes on with the chosen method.
        val page = activity.window.decorView
        nodes(page).first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!(5) // down to the pay buttons
        Stubs.waitFor(100) { false }
        tap(page, activity.getString(R.string.recharge_pay_alipay))
        assertTrue(Stubs.waitFor { state.value.showAgreementDialog && ShadowDialog.getLatestDialog()?.isShowing == true })
        tap(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.agree))
        // The order is created; the Alipay stand-in answers "cancelled" (the snackbar shows it), so no check dialog.
        assertTrue(Stubs.waitFor { state.value.isAgreementChecked && !state.value.isProcessingPayment })
        assertFalse(state.value.isPaymentSuccess)
        assertTrue(Stubs.waitFor { activity.getString(R.string.error_payment_canceled) in laidOutTexts(page) })

        // The payment check answers unpaid and adds nothing.
        model.checkPaymentStatus()
        assertTrue(Stubs.waitFor { state.value.paymentStatus == PaymentStatus.JustCreated })
        assertEquals(0, StubServers.balance(1006).signum())

        // Only the test's own call pays the order: the check then finds it paid and the balance shows the pack.
        val paymentId = RechargeViewModel::class.java.getDeclaredField("paymentId").apply { isAccessible = true }.get(model) as Long
        StubServers.completePayment(paymentId)
        model.checkPaymentStatus()
        assertTrue(Stubs.waitFor { state.value.paymentStatus == PaymentStatus.Successful && state.value.balance.compareTo(BigDecimal("6.00")) == 0 })
    }
}
