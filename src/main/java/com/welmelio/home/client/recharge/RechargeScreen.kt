/*
 * Builds the recharge page as a scaffold whose lazy column stacks the title, login info, account,
 * mail binding, commodities, recharge buttons and agreement checkbox, each given the shared view
 * model or home state. On first composition it asks the view model to load commodities and the
 * logged-in user. Its collected UI state feeds only the snackbar host. The payment status dialog
 * is composed after the scaffold, so it draws above it.
 */
package com.welmelio.home.client.recharge

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview

import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.rememberAppHomeState
import com.welmelio.home.client.recharge.models.Commodity

/**
 * Three sample items with ids 0 to 2, each with a discount below its price.
 */
val previewCommodities = listOf(
    Commodity(
        id = 0,
        name = "基础翻译包",
        shortDescription = "超值体验包",
        description = "适合轻度使用，包含100次AI翻译",
        price = 12000,
        discount = 6000
    ),
    Commodity(
        id = 1,
        name = "高级翻译包",
        shortDescription = "专业用户首选",
        description = "包含500次AI翻译+优先队列",
        price = 50000,
        discount = 24000
    ),
    Commodity(
        id = 2,
        name = "企业翻译包",
        shortDescription = "团队最佳选择",
        description = "无限次翻译+专属支持",
        price = 100000,
        discount = 45000
    )
)

@Composable
fun RechargeScreen(
    appHomeState: AppHomeState,
    rechargeViewModel: RechargeViewModel
) {
    // Recomposes this screen whenever the view model emits a new UI state; here only the snackbar
    // host reads it.
    val uiState by rechargeViewModel.uiState.collectAsState()

    // 首次进入时加载商品和登录用户
    LaunchedEffect(Unit) {
        // The Unit key never changes, so this load runs once each time the screen enters
        // composition and is cancelled if it leaves.
        rechargeViewModel.loadCommoditiesAndLoginUser()
    }

    Scaffold(
        snackbarHost = {
            RechargeSnackbarHost(uiState, rechargeViewModel)
        },
        containerColor = Color.White
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding).fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Each section is its own item, so the order of these item blocks sets the
            // top-to-bottom layout.
            LazyColumn {
                item {
                    RechargeTitleView(appHomeState)
                }
                item {
                    LoginInformationView()
                }
                item {
                    RechargeAccountView(rechargeViewModel)
                }
                item {
                    BindingMailAddressView(rechargeViewModel)
                }
                item {
                    CommodityView(rechargeViewModel)
                }
                item {
                    RechargeButtonGroups(appHomeState, rechargeViewModel)
                }
                item {
                    AgreementCheckbox(appHomeState, rechargeViewModel)
                }
            }
        }
    }

    // 付款状态对话框放在最外层
    PaymentStatusDialog(rechargeViewModel)
}

@Preview
@Composable
private fun RechargeScreenPreview() {
    val appHomeState = rememberAppHomeState()
    // The preview builds its view model directly from the application context.
    val rechargeViewModel = PreviewRechargeViewModel(LocalContext.current.applicationContext)
    RechargeScreen(appHomeState, rechargeViewModel)
}
