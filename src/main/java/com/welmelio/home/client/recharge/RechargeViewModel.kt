/*
 * Drives a recharge screen: it loads the commodities for sale, the signed-in user and that user's
 * balance, and lets the screen set a commodity, an email and the agreement flag. It then creates a
 * payment on the server and passes the returned order to Alipay or WeChat Pay. All screen state is
 * one immutable RechargeUiState in a StateFlow, and every change is a copy made through update, so
 * fields set by separate coroutines are not lost. Payment runs in a fixed order: handlePayment
 * checks its inputs, processPayment creates the order, handlePaymentResult stores paymentId and
 * picks the method, and checkPaymentStatus later queries the server with that id.
 */
package com.welmelio.home.client.recharge

import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.welmelio.home.R
import com.welmelio.home.client.recharge.models.Commodity
import com.welmelio.home.client.recharge.models.CreatePaymentResult
import com.welmelio.home.client.recharge.models.PaymentStatus
import com.welmelio.home.client.recharge.models.PurchaseService
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.premium.PayMethod
import com.welmelio.pixivhelper.premium.PremiumManager
import com.welmelio.pixivhelper.premium.WxPayAppOrderResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
open class RechargeViewModel @Inject constructor(
    private val purchaseService: PurchaseService,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    private val _uiState = MutableStateFlow(RechargeUiState())
    val uiState: StateFlow<RechargeUiState> = _uiState
    /**
     * Id of the latest created payment, set in handlePaymentResult and read by checkPaymentStatus;
     * each new payment overwrites it, so only the most recent order can be checked.
     */
    private var paymentId: Long? = null

    fun loadCommoditiesAndLoginUser() {
        // Both loads run as separate coroutines; the balance load is only started from
        // loadLoginUser once a user has been found.
        loadCommodities()
        loadLoginUser()
    }

    /**
     * 加载用户余额
     */
    private fun loadUserBalance(uid: Int) = viewModelScope.launch {
        _uiState.update { it.copy(isLoading = true) }
        
        val result = purchaseService.loadBalance(userId = uid)
        
        result.onSuccess { balance ->
            _uiState.update { 
                it.copy(
                    balance = balance, 
                    isLoading = false,
                    errorMessage = null
                ) 
            }
        }.onFailure { e ->
            _uiState.update { 
                it.copy(
                    errorMessage = appContext.getString(R.string.error_balance_load_failed, e.message ?: ""),
                    isLoading = false
                )
            }
        }
    }

    /**
     * 加载商品列表
     */
    private fun loadCommodities() = viewModelScope.launch {
        _uiState.update { it.copy(isLoading = true) }
        
        val result = purchaseService.loadCommodities()
        
        result.onSuccess { commodities ->
            // 按折扣排序
            val sortedCommodities = commodities.sortedBy { it.discount }
            _uiState.update {
                it.copy(
                    commodities = sortedCommodities,
                    isLoading = false,
                    errorMessage = null,
                    selectedCommodity = sortedCommodities.firstOrNull() // 默认选中第一个
                )
            }
        }.onFailure { e ->
            val errorMessage = e.message ?: "Unknown error"
            _uiState.update {
                it.copy(
                    isLoading = false,
                    errorMessage = errorMessage
                )
            }
        }
    }


    /**
     * 加载登录用户信息
     */
    private fun loadLoginUser() = viewModelScope.launch {
        try {
            // Null when there is no stored OAuth or no user in it; then currentUser and
            // bindingMailAddress are set to null and no balance load starts.
            val currentUser = Authorize.getCurrentOauth(appContext)?.user
            _uiState.update {
                it.copy(
                    currentUser = currentUser,
                    bindingMailAddress = currentUser?.mail_address
                )
            }
            if (currentUser != null) {
                // This starts its own coroutine, so a balance failure is reported by
                // loadUserBalance and is not caught by this try.
                loadUserBalance(currentUser.id)
            }
        } catch (e: Exception) {
            _uiState.update {
                it.copy(errorMessage = appContext.getString(R.string.error_user_info_failed, e.message ?: ""))
            }
        }
    }


    /**
     * 清除错误消息
     */
    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    /**
     * 更新绑定邮箱
     */
    fun updateBindingMailAddress(email: String) {
        _uiState.update { it.copy(bindingMailAddress = email) }
    }

    /**
     * 更新选中的商品
     */
    fun updateSelectedCommodity(commodity: Commodity) {
        _uiState.update { it.copy(selectedCommodity = commodity) }
    }

    /**
     * 计算商品价格显示（将分转换为元）
     */
    fun calculatePrice(priceInCen: Int): Int {
        // Integer division truncates, so 1999 cents gives 19 and 99 gives 0.
        return priceInCen / 100
    }

    /**
     * 更新用户协议确认状态
     */
    fun updateAgreementCheck(checked: Boolean) {
        _uiState.update { it.copy(isAgreementChecked = checked) }
    }

    private fun getDeviceId(): String {
        // Falls back to "unknown" when the lookup returns null; processPayment sends this value as
        // both the serial number and the source.
        return Settings.System.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
            ?: "unknown"
    }

    private fun getAppVersion(): String {
        // Joins version name and code with a dash, so name 2.1.0 with code 21 gives "2.1.0-21".
        return "${AppUtils.getAppVersionName()}-${AppUtils.getAppVersionCode()}"
    }

    private fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * 处理支付请求
     */
    fun handlePayment(activity: Activity, payMethod: PayMethod) = viewModelScope.launch {
        // 检查用户协议是否已确认
        if (!_uiState.value.isAgreementChecked) {
            // No payment state changes here; the chosen method is kept in selectedPayMethod and
            // the agreement dialog is requested, so the screen can retry with the same method
            // after the user agrees.
            _uiState.update { 
                it.copy(
                    showAgreementDialog = true,
                    selectedPayMethod = payMethod
                ) 
            }
            return@launch
        }

        // 设置支付处理状态
        _uiState.update { it.copy(isProcessingPayment = true) }

        val currentUser = _uiState.value.currentUser
        val commodity = _uiState.value.selectedCommodity
        val email = _uiState.value.bindingMailAddress

        // These checks run after isProcessingPayment is set, and each failure goes through
        // showError, which clears that flag again.
        if (currentUser == null) {
            showError(appContext.getString(R.string.error_user_not_authenticated))
            return@launch
        }

        if (commodity == null) {
            showError(appContext.getString(R.string.error_commodity_not_selected))
            return@launch
        }

        // Both null and empty email are rejected; the address format is not checked here.
        if (email.isNullOrEmpty()) {
            showError(appContext.getString(R.string.error_email_required))
            return@launch
        }

        val deviceId = getDeviceId()
        processPayment(activity, currentUser, commodity, email, deviceId, payMethod)
    }



    /**
     * 处理支付逻辑
     */
    private suspend fun processPayment(
        activity: Activity,
        currentUser: com.welmelio.pixivhelper.user.User,
        commodity: Commodity,
        email: String,
        serialNumber: String,
        payMethod: PayMethod
    ) {
        // The server call takes the user id as a string, while the commodity id is passed as is.
        val uid = currentUser.id.toString()
        val sid = commodity.id
        val version = getAppVersion()
        val osVersion = getOsVersion()
        val source = getDeviceId()
        // The true argument asks NetworkUtils for an IPv4 address.
        val ip = NetworkUtils.getIPAddress(true)
        val isPremium = PremiumManager.isPremiumUser(appContext)

        // 调用服务创建支付
        val createResult = purchaseService.createPayment(
            uid, email, sid, serialNumber, 
            payMethod, version, osVersion, source, ip, isPremium
        )

        // On success isProcessingPayment stays true; only handlePaymentSuccess or showError,
        // reached from the payment SDK outcome, clears it.
        createResult.onSuccess { result ->
            handlePaymentResult(activity, payMethod, result)
            // 注意：支付处理状态将在用户支付完成或取消后重置
        }.onFailure { e ->
            showError(appContext.getString(R.string.error_payment_failed, e.message))
        }
    }

    /**
     * 处理支付结果
     */
    private fun handlePaymentResult(
        activity: Activity,
        payMethod: PayMethod,
        result: CreatePaymentResult
    ) {
        // Stored before dispatch, so checkPaymentStatus can query this order even if the SDK step
        // fails.
        paymentId = result.paymentId
        when (payMethod) {
            PayMethod.Alipay -> {
                handleAlipay(activity, result.alipayOrder)
            }
            PayMethod.WechatPay -> {
                handleWechat(result.orderResult)
            }
        }
    }

    /**
     * 处理支付宝支付
     */
    private fun handleAlipay(activity: Activity, orderInfo: String) {
        // PayTask is built with the activity on Main, but payV2 blocks until the Alipay flow
        // returns, so it runs on IO and its result is parsed back on Main.
        viewModelScope.launch(Dispatchers.Main) {
            val alipay = PayTask(activity)
            val result = withContext(Dispatchers.IO) {
                alipay.payV2(orderInfo, true)
            }
            parseAlipayResult(result)
        }
    }

    /**
     * 解析支付宝支付结果
     */
    internal fun parseAlipayResult(result: Map<String, String>) {
        // "9000" marks success; "6001", "6002" and "4000" each show their own message; any other
        // status, or a missing one, shows the memo, or an empty string if there is none.
        when (result["resultStatus"]) {
            "9000" -> handlePaymentSuccess()
            "6001" -> showError(appContext.getString(R.string.error_payment_canceled))
            "6002" -> showError(appContext.getString(R.string.error_network_failure))
            "4000" -> showError(appContext.getString(R.string.error_payment_general_failure))
            else -> {
                val memo = result["memo"]
                showError(appContext.getString(R.string.error_unknown, memo ?: ""))
            }
        }
    }

    /**
     * 处理支付成功
     */
    internal fun handlePaymentSuccess() {
        // isPaymentSuccess is cleared again by dismissPaymentCheckDialog or by a successful
        // checkPaymentStatus.
        _uiState.update { 
            it.copy(
                isProcessingPayment = false,
                isPaymentSuccess = true
            ) 
        }
    }

    /**
     * 关闭支付检查弹窗
     */
    fun dismissPaymentCheckDialog() {
        _uiState.update {
            it.copy(
                isPaymentSuccess = false
            )
        }
    }

    /**
     * 处理微信支付
     */
    private fun handleWechat(result: WxPayAppOrderResult) {
        // The same app id string goes to createWXAPI and registerApp; the appId inside the request
        // comes from the server result instead.
        val api = WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID", false)
        api.registerApp("YOUR_WECHAT_APP_ID")

        // Checked before the request is built, so a missing WeChat app only produces an error and
        // sends nothing.
        if (!api.isWXAppInstalled) {
            showError(appContext.getString(R.string.error_wechat_not_installed))
            return
        }

        val req = PayReq().apply {
            this.appId = result.appId
            this.partnerId = result.partnerId
            this.prepayId = result.prepayId
            this.nonceStr = result.nonceStr
            this.timeStamp = result.timeStamp
            this.packageValue = result.packageValue
            this.sign = result.sign
        }

        viewModelScope.launch(Dispatchers.Main) {
            // sendReq only reports whether the request was handed to WeChat, so success here means
            // the WeChat app was launched; the real outcome is read later through
            // checkPaymentStatus.
            if (api.sendReq(req)) {
                handlePaymentSuccess()
            } else {
                showError(appContext.getString(R.string.error_wechat_launch_failed))
            }
        }
    }

    /**
     * 关闭用户协议对话框
     */
    fun dismissAgreementDialog() {
        _uiState.update { 
            it.copy(
                showAgreementDialog = false
            ) 
        }
    }

    /**
     * 显示错误信息
     */
    internal fun showError(message: String) {
        // Clearing isProcessingPayment here lets the pay action be used again after any error
        // reported through this method.
        _uiState.update { 
            it.copy(
                errorMessage = message,
                isProcessingPayment = false
            ) 
        }
    }


    /**
     * 检查支付状态
     */
    fun checkPaymentStatus() = viewModelScope.launch {
        _uiState.update {
            it.copy(
                showPaymentCheckDialog = true,
            )
        }
        // The local name shadows the property, hence the qualified this; without a created payment
        // the coroutine ends here.
        val paymentId = this@RechargeViewModel.paymentId ?: return@launch

        val statusResult = purchaseService.checkPaymentStatus(paymentId)
        statusResult.onSuccess { status ->
            _uiState.update {
                // The status is stored for the screen, and isPaymentSuccess and the check dialog
                // are reset whatever the status is.
                it.copy(
                    paymentStatus = status,
                    isPaymentSuccess = false,
                    showPaymentCheckDialog = false
                )
            }
            
            // 如果支付成功，刷新余额
            if (status == PaymentStatus.Successful) {
                // The balance is reloaded only for Successful and only while a user is known,
                // reusing loadUserBalance with its own loading and error handling.
                _uiState.value.currentUser?.id?.let { userId ->
                    loadUserBalance(userId)
                }
            }
        }.onFailure { e ->
            _uiState.update {
                // On failure only the dialog is closed; paymentStatus keeps its previous value.
                it.copy(
                    errorMessage = appContext.getString(R.string.error_payment_status_check_failed, e.message),
                    showPaymentCheckDialog = false
                )
            }
        }
    }
}
