/*
 * A card-shaped premium purchase panel that is shown as a blurred dialog, collects an email and a
 * device identifier, and asks PremiumManager to create an order. The order reply either marks the
 * user as already premium or hands off to WeChat Pay or Alipay, after which ScheduleService is
 * started to drive periodic status checks. Broadcasts carrying the check action reach the receiver
 * registered in showDialog, which queries the order through checkListener until it reports paid or
 * fails. The latest order, chosen pay method, identifier type, email and identifier are kept in
 * fields shared by these callbacks. showDialog must run before dismissDialog, and an order reply
 * must arrive before the receiver reads premiumOrder.
 */
package com.welmelio.home.client.premium

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.welmelio.home.R
import com.welmelio.home.utils.ScheduleService
import com.welmelio.home.widget.ClearableEditText
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Constant
import com.welmelio.pixivhelper.premium.PayMethod
import com.welmelio.pixivhelper.premium.PayResult
import com.welmelio.pixivhelper.premium.PremiumManager
import com.welmelio.pixivhelper.premium.PremiumOrder
import com.welmelio.pixivhelper.premium.WxPayAppOrderResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.Layer

/**
 * Every constructor defers to initialize, so XML inflation and code construction build the same
 * view tree and listeners.
 */
class PremiumIndexView : CardView {
    private lateinit var closeButton: ImageButton
    /**
     * Public so a host can reach it; it is disabled together with alipayBuyButton while an order
     * request is in flight, and each callback path enables both again.
     */
    lateinit var buyButton: LinearLayout
    private lateinit var buyText: TextView
    private lateinit var buyTextAlipay: TextView
    private lateinit var privacyAndLayButton: Button
    private lateinit var emailEditText: ClearableEditText
    private lateinit var aboutPurchaseButton: Button
    lateinit var alipayBuyButton: LinearLayout

    private var premiumManager: PremiumManager = PremiumManager()

    private lateinit var dialogLayer: DialogLayer
    /**
     * Assigned only in premiumListener.onResponse; read later by the receiver and by
     * startOpenAlipay, so neither path works before an order reply has arrived.
     */
    private lateinit var premiumOrder: PremiumOrder
    /**
     * Remembered so that the permission callback and the createNewOrder retries in payListener
     * reuse the method the user tapped.
     */
    private var payMethod: PayMethod = PayMethod.WechatPay
    private lateinit var weixinApi: IWXAPI

    /**
     * Built as version name and version code joined by a dash, for example name 1.4.0 with code
     * 140 gives "1.4.0-140", and sent with every order.
     */
    private var version = ""


    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context, attrs)
    }

    companion object {
        /**
         * Passed to requestPermissions when the phone-state permission is asked for in purchase.
         */
        private const val permissionRequestCode = 1026
        /**
         * The same action string is passed as the actionName extra in startCheckPayResult, and the
         * receiver filters on it.
         */
        private const val checkPayResult = "com.welmelio.pay.check"
        /**
         * Fixed card size in pixels that onMeasure forces regardless of the parent's constraints.
         */
        private val expectWidth = ConvertUtils.dp2px(294f)
        private val expectHeight = ConvertUtils.dp2px(600f)
    }

    private fun initialize(context: Context, attrs: AttributeSet? = null) {
        // The same app id is used to create and register the WeChat API; startPay sends its PayReq
        // through this instance.
        weixinApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        weixinApi.registerApp("YOUR_WECHAT_APP_ID")

        version = AppUtils.getAppVersionName() + "-" + AppUtils.getAppVersionCode()

        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the layout's views become children of this card and the
        // findViewById calls below resolve against it.
        inflater.inflate(R.layout.layout_premium_index, this, true)

        this.radius = ConvertUtils.dp2px(16f).toFloat()

        closeButton = findViewById(R.id.close_button)
        buyButton = findViewById(R.id.buy_button)
        alipayBuyButton = findViewById(R.id.buy_button_alipay)
        privacyAndLayButton = findViewById(R.id.premium_policy)
        aboutPurchaseButton = findViewById(R.id.premium_about)
        emailEditText = findViewById(R.id.email)
        buyText = findViewById(R.id.buy_text)
        buyTextAlipay = findViewById(R.id.buy_text_alipay)

        // Closing goes through dismissDialog, which also unregisters the pay-check receiver.
        closeButton.setOnClickListener { dismissDialog() }


        // Each buy button passes its own PayMethod, which purchase stores before any order is
        // made.
        alipayBuyButton.setOnClickListener {
            purchase(PayMethod.Alipay)
        }
        buyButton.setOnClickListener {
            purchase(PayMethod.WechatPay)
        }
        privacyAndLayButton.setOnClickListener {
            val uri: Uri = Uri.parse("https://www.shop-site.example/policy")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        }
        aboutPurchaseButton.setOnClickListener {
            val uri: Uri = Uri.parse("https://www.shop-site.example/about_purchase")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        }

        // Prefills the email from the signed-in account when one exists; showDialog repeats this
        // only if the field is still empty.
        val currentUser = Authorize.getCurrentOauth(context)
        if (currentUser?.user != null) {
            val user = currentUser.user
            emailEditText.setText(user.mail_address)
        }

        // Both button labels switch to the seasonal title together.
        if (Constant.isInNewYear()) {
            buyText.setText(R.string.premium_buy_button_title_new_year)
            buyTextAlipay.setText(R.string.premium_buy_button_title_new_year)
        }
    }

    /**
     * Reads ANDROID_ID first and goes straight to startPurchase when it is non-empty. Otherwise,
     * without the phone-state permission it asks for it and returns, and the flow continues in
     * onRequestPermissionsResult, which the hosting Activity has to forward. The context is cast
     * to Activity, so the view must live in one.
     */
    private fun purchase(payMethod: PayMethod) {
        this.payMethod = payMethod
        snType = "ANDROID_ID"
        val serialNumber = Settings.System.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        if (serialNumber != null && serialNumber.isNotEmpty()) {
            startPurchase(serialNumber, payMethod)
        } else {
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                val requestPermissions = arrayListOf<String>()
                requestPermissions.add(Manifest.permission.READ_PHONE_STATE)
                (context as Activity).requestPermissions(
                    requestPermissions.toTypedArray(),
                    permissionRequestCode
                )
                return
            }
            startPurchase(serialNumber!!, payMethod)
        }
    }

    /**
     * An empty results array has nothing denied and so counts as all granted.
     */
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    /**
     * Continues only for request code 1024 with every permission granted, reading Build.getSerial
     * on Android O and later before calling startPurchase. A denial or a different request code
     * shows a toast and opens this app's details page in system settings.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            var serialNumber: String? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serialNumber = Build.getSerial()
            }
            startPurchase(serialNumber!!, payMethod)
        } else {
            Toast.makeText(
                context,
                "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                Toast.LENGTH_LONG
            ).show()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:" + context.packageName)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Identifier type sent with the order; purchase sets it to ANDROID_ID before any order is
     * made, and the fallback in startPurchase sets it again.
     */
    private var snType: String = "SERIAL"

    /**
     * Checks run in order: the email must be non-blank, the identifier falls back to ANDROID_ID
     * when it is empty or Build.UNKNOWN, and the email must match checkEmail. An email of only
     * spaces trims to empty and ends at the premium_email_empty toast at the bottom.
     */
    private fun startPurchase(serialNumber: String, payMethod: PayMethod) {
        var serialNumber = serialNumber
        val email = emailEditText.text
        if (email != null && email.isNotEmpty()) {
            // The trim predicate drops every character up to and including the space, so control
            // characters count as blank too.
            if (!StringUtils.isEmpty(email.toString().trim { it <= ' ' })) {
                // Fall back to ANDROID_ID when no usable serial number is given
                if (StringUtils.isEmpty(serialNumber) || serialNumber == Build.UNKNOWN) {
                    snType = "ANDROID_ID"
                    serialNumber = Settings.System.getString(
                        context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                    if (StringUtils.isEmpty(serialNumber) || serialNumber == Build.UNKNOWN) {
                        Toast.makeText(
                            context,
                            R.string.premium_serial_number_error,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }
                // Kept in fields because payListener needs them later to call createNewOrder
                // without going through this method again.
                this.serialNumber = serialNumber
                this.email = email.toString().trim()
                if (!checkEmail(this.email!!)) {
                    Toast.makeText(context, R.string.premium_email_invalid, Toast.LENGTH_LONG).show()
                    return
                }
                // Both buttons stay disabled until a listener callback enables them again, which
                // blocks a second order while this one is pending.
                buyButton.isEnabled = false
                alipayBuyButton.isEnabled = false
                // The reply arrives in premiumListener, which decides between already-paid
                // handling and starting a payment.
                premiumManager.createOrder(
                    this.email!!,
                    serialNumber,
                    PremiumManager.price(),
                    snType,
                    payMethod,
                    version,
                    premiumListener
                )
                return
            }
        }
        Toast.makeText(context, R.string.premium_email_empty, Toast.LENGTH_LONG).show()
    }

    private var serialNumber: String? = null
    private var email: String? = null
    private fun checkEmail(email: String): Boolean {
        val p = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
        return p.matcher(email).matches()
    }

    /**
     * The blocking Alipay payV2 call runs on the IO dispatcher. Its result is only printed;
     * success is decided later by the status polling, which is started on the main dispatcher
     * after the buttons are enabled again.
     */
    fun startAlipay(order: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val payTask = PayTask(context as Activity)
            val result = payTask.payV2(order, true)
            print(result)
            CoroutineScope(Dispatchers.Main).launch {
                buyButton.isEnabled = true
                alipayBuyButton.isEnabled = true
                startCheckPayResult()
            }
        }
    }

    /**
     * Copies the server's prepay fields into a PayReq one to one. sendReq reports whether the
     * request was handed to WeChat: only then does polling start, but the buttons are enabled
     * again in both cases.
     */
    fun startPay(wxPayOrderResult: WxPayAppOrderResult) {
        val payReq = PayReq()
        payReq.appId = wxPayOrderResult.appId
        payReq.partnerId = wxPayOrderResult.partnerId
        payReq.prepayId = wxPayOrderResult.prepayId
        payReq.nonceStr = wxPayOrderResult.nonceStr
        payReq.timeStamp = wxPayOrderResult.timeStamp
        payReq.packageValue = wxPayOrderResult.packageValue
        payReq.sign = wxPayOrderResult.sign
        if (weixinApi.sendReq(payReq)) {
            CoroutineScope(Dispatchers.Main).launch {
                buyButton.isEnabled = true
                alipayBuyButton.isEnabled = true
                startCheckPayResult()
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                buyButton.isEnabled = true
                alipayBuyButton.isEnabled = true
            }
        }
    }

    /**
     * Uses the premiumOrder field rather than a parameter, so it relies on premiumListener having
     * stored an order first.
     */
    private fun startOpenAlipay(premiumManager: PremiumManager, payResult: PayResult) {
        premiumManager.openAlipay(context, payResult, premiumOrder)
        buyButton.isEnabled = true
        alipayBuyButton.isEnabled = true
        startCheckPayResult()
    }

    /**
     * The buttons are enabled again on the UI thread on failure; the response branch decides what
     * happens with the order.
     */
    private val premiumListener = object : PremiumManager.PremiumListener {
        override fun onFailure(premiumManager: PremiumManager, e: Exception) {
            (context as Activity).runOnUiThread {
                buyButton.isEnabled = true
                alipayBuyButton.isEnabled = true
                Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }

        override fun onResponse(
            premiumManager: PremiumManager,
            payMethod: PayMethod,
            premiumOrder: PremiumOrder,
            wxPayOrderResult: WxPayAppOrderResult,
            alipayOrder: String
        ) {
            // Stored before branching so the receiver and startOpenAlipay can use this order's id.
            this@PremiumIndexView.premiumOrder = premiumOrder
            // Status 1 with a non-empty registration code means the order is already paid: no
            // payment starts, the dialog closes and the premium data is saved.
            if (premiumOrder.status == 1 && !StringUtils.isEmpty(premiumOrder.registrationCode)) {
                CoroutineScope(Dispatchers.Main).launch {
                    buyButton.isEnabled = true
                    alipayBuyButton.isEnabled = true
                    Toast.makeText(context, R.string.premium_already_purchase, Toast.LENGTH_SHORT)
                        .show()
                    dismissDialog()
                }
                // Runs on the callback's thread right away, while the toast and dismissal are
                // posted to the main dispatcher.
                PremiumManager.writePremiumInformation(context, premiumOrder)
            } else {
                // Dispatches on the payMethod given by the manager's callback, not on the field of
                // the same name.
                when (payMethod) {
                    PayMethod.WechatPay -> {
                        startPay(wxPayOrderResult)
                    }

                    PayMethod.Alipay -> {
                        startAlipay(alipayOrder)
                    }
                }
            }
        }
    }

    /**
     * Handles three outcomes by status string: "ok" opens Alipay for the result, while
     * "order_exist" resumes with stored pay information when there is some. Any other status, or
     * "order_exist" with nothing stored, creates a new order with the saved email and identifier.
     * That path needs startPurchase to have run, because of the non-null assertions.
     */
    private val payListener = object : PremiumManager.PremiumPayListener {
        override fun onFailure(premiumManager: PremiumManager, e: Exception) {
            (context as Activity).runOnUiThread {
                buyButton.isEnabled = true
                alipayBuyButton.isEnabled = true
                Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }

        override fun onResponse(premiumManager: PremiumManager, payResult: PayResult) {
            if (payResult.status == "ok") {
                startOpenAlipay(premiumManager, payResult)
            } else if (payResult.status == "order_exist") {
                val payInfo = premiumManager.getPayInformation(context)
                if (payInfo != null) {
                    (context as Activity).runOnUiThread {
                        buyButton.isEnabled = true
                        alipayBuyButton.isEnabled = true
                        Toast.makeText(context, R.string.premium_continue_pay, Toast.LENGTH_SHORT)
                            .show()
                    }
                    startOpenAlipay(premiumManager, payInfo)
                } else {
                    premiumManager.createNewOrder(
                        email!!,
                        serialNumber!!,
                        PremiumManager.price(),
                        payMethod,
                        version,
                        premiumListener
                    )
                }
            } else {
                premiumManager.createNewOrder(
                    email!!,
                    serialNumber!!,
                    PremiumManager.price(),
                    payMethod,
                    version,
                    premiumListener
                )
            }
        }

    }


    /**
     * A paid order enables the buttons, closes the dialog, saves the premium data and sends a
     * local PURCHASE_ACTION broadcast before polling stops. Any other status calls
     * startCheckPayResult again so another check follows.
     */
    private val checkListener = object : PremiumManager.PremiumCheckListener {
        override fun onResponse(premiumManager: PremiumManager, premiumOrder: PremiumOrder) {
            if (premiumOrder.status == 1 && !StringUtils.isEmpty(premiumOrder.registrationCode)) {
                (context as Activity).runOnUiThread {
                    buyButton.isEnabled = true
                    alipayBuyButton.isEnabled = true
                    Toast.makeText(context, R.string.premium_buy_success, Toast.LENGTH_LONG).show()
                    dismissDialog()
                }
                PremiumManager.writePremiumInformation(context, premiumOrder)
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent(PremiumManager.PURCHASE_ACTION))
                stopCheckPayResult()
            } else {
                startCheckPayResult()
            }
        }

        // A failed check stops polling entirely rather than retrying.
        override fun onFailure(premiumManager: PremiumManager, e: Exception) {
            (context as Activity).runOnUiThread {
                buyButton.isEnabled = true
                alipayBuyButton.isEnabled = true
                Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
            stopCheckPayResult()
        }
    }

    private var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // equals on a nullable String returns false for null, so an intent without an action
            // is ignored.
            val extras = intent?.action
            if (extras.equals(checkPayResult)) {
                // An order id of 0 is skipped, so no status request is sent for it.
                if (premiumOrder.id != 0L) {
                    premiumManager.checkPremium(premiumOrder.id, checkListener)
                }
            }
        }
    }

    /**
     * The incoming specs are ignored and replaced with EXACTLY specs, so the card always measures
     * at the fixed size from the companion object.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val expectWidth = View.MeasureSpec.makeMeasureSpec(expectWidth, View.MeasureSpec.EXACTLY)
        val expectHeight = View.MeasureSpec.makeMeasureSpec(expectHeight, View.MeasureSpec.EXACTLY)
        super.onMeasure(expectWidth, expectHeight)
    }

    /**
     * Passes the check action name to ScheduleService as an extra; checkListener calls this again
     * after each unpaid result.
     */
    internal fun startCheckPayResult() {
        val intent = Intent(context, ScheduleService::class.java)
        intent.putExtra("actionName", "com.welmelio.pay.check")
        context.startService(intent)
    }

    /**
     * Cancels any alarm whose PendingIntent matches a broadcast of the upload-check action with
     * request code 0, then stops ScheduleService. Any exception is printed rather than thrown, so
     * callers in listener callbacks are not interrupted.
     */
    private fun stopCheckPayResult() {
        try {
            val intent = Intent(context, ScheduleService::class.java)
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val broadcastIntent = Intent("com.welmelio.upload.check")
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                broadcastIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            am.cancel(pendingIntent)
            context.stopService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows this card as the content of a blurred AnyLayer dialog, whose visibility listener
     * attaches soft-input handling to the email field on show and removes it on dismiss. It then
     * registers the pay-check receiver; each call registers once and has to be paired with one
     * dismissDialog.
     */
    fun showDialog() {
        val currentUser = Authorize.getCurrentOauth(context)
        val emailText = emailEditText.text ?: ""
        if (currentUser != null && StringUtils.isEmpty(emailText.toString())) {
            emailEditText.setText(currentUser.user.mail_address)
        }
        val layer = AnyLayer.dialog(context)
            .contentView(this)
            .backgroundBlurRadius(4f)
            .backgroundColorInt(ContextCompat.getColor(context, R.color.dialog_blur_bg))
            .onVisibleChangeListener(object : Layer.OnVisibleChangeListener {
                override fun onShow(layer: Layer) {
                    (layer as DialogLayer).compatSoftInput(emailEditText)
                }

                override fun onDismiss(layer: Layer) {
                    (layer as DialogLayer).removeSoftInput()
                }

            })
        this.dialogLayer = layer as DialogLayer
        this.dialogLayer.show()
        // On Android 13 and later the platform call is used with RECEIVER_EXPORTED; earlier
        // versions go through ContextCompat with RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                receiver,
                IntentFilter(checkPayResult),
                Context.RECEIVER_EXPORTED
            )
        } else {
            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter(checkPayResult),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }


    /**
     * Requires an earlier showDialog, since dialogLayer is lateinit and unregisterReceiver expects
     * the receiver to be registered; the true argument asks AnyLayer to dismiss with its
     * animation.
     */
    fun dismissDialog() {
        this.dialogLayer.dismiss(true)
        context.unregisterReceiver(receiver)
    }
}
