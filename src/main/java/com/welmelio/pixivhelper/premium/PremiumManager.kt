package com.welmelio.pixivhelper.premium

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.domain.ConfigManager
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response

/**
 * Premium orders and device licences on the maker's server (base address from ConfigManager).
 * A device counts as premium only while it holds an order the server reported paid (status 1 with
 * a registration code); checkPremium drops it again when the server no longer confirms it.
 * Listeners are called on OkHttp's thread.
 */
class PremiumManager {

    interface PremiumListener {
        fun onFailure(premiumManager: PremiumManager, e: Exception)
        fun onResponse(
            premiumManager: PremiumManager,
            payMethod: PayMethod,
            premiumOrder: PremiumOrder,
            wxPayOrderResult: WxPayAppOrderResult,
            alipayOrder: String
        )
    }

    interface PremiumPayListener {
        fun onFailure(premiumManager: PremiumManager, e: Exception)
        fun onResponse(premiumManager: PremiumManager, payResult: PayResult)
    }

    interface PremiumCheckListener {
        fun onResponse(premiumManager: PremiumManager, premiumOrder: PremiumOrder)
        fun onFailure(premiumManager: PremiumManager, e: Exception)
    }

    interface PremiumAllListener {
        fun onResponse(manager: PremiumManager, orders: ArrayList<PremiumOrder>)
        fun onFailure(manager: PremiumManager, error: String)
    }

    /**
     * Kept from createOrder, so createNewOrder sends the same kind of identifier.
     */
    private var snType = "SERIAL"

    fun createOrder(
        email: String,
        serialNumber: String,
        price: Float,
        snType: String,
        payMethod: PayMethod,
        version: String,
        listener: PremiumListener
    ): Call {
        this.snType = snType
        return postOrder(email, serialNumber, price, payMethod, version, false, listener)
    }

    /**
     * Asks for a fresh order instead of resuming the one the server holds for this email and
     * device.
     */
    fun createNewOrder(
        email: String,
        serialNumber: String,
        price: Float,
        payMethod: PayMethod,
        version: String,
        listener: PremiumListener
    ): Call = postOrder(email, serialNumber, price, payMethod, version, true, listener)

    private fun postOrder(
        email: String,
        serialNumber: String,
        price: Float,
        payMethod: PayMethod,
        version: String,
        newOrder: Boolean,
        listener: PremiumListener
    ): Call {
        val body = deviceForm(email, serialNumber)
            .add("price", price.toString())
            .add("pay_method", payMethod.value)
            .add("version", version)
            .add("new_order", if (newOrder) "1" else "0")
            .build()
        return enqueue(Request.Builder().url(url("/premium/order/create")).post(body).build(), object : ResultListener {
            override fun onResult(json: String?, error: Exception?) {
                val result = json?.let { Gson().fromJson(it, CreatePremiumOrderResult::class.java) }
                if (result == null) {
                    listener.onFailure(this@PremiumManager, error ?: IOException("Empty response"))
                    return
                }
                val order = result.premiumOrder
                // An unpaid order is remembered, so checkPremiumBuySuccess can look for its
                // payment when the app comes back from the pay app.
                if (!isPaid(order) && order.id != 0L) {
                    pendingOrderId = order.id
                }
                listener.onResponse(
                    this@PremiumManager,
                    PayMethod.fromValue(result.payMethod),
                    order,
                    result.orderResult,
                    result.alipayOrder
                )
            }
        })
    }

    /**
     * Polls one order; the listener decides from status and registrationCode whether it is paid.
     */
    fun checkPremium(orderId: Long, listener: PremiumCheckListener): Call {
        val url = url("/premium/order/check").toHttpUrl().newBuilder().addQueryParameter("id", orderId.toString()).build()
        return enqueue(Request.Builder().url(url).build(), object : ResultListener {
            override fun onResult(json: String?, error: Exception?) {
                val order = json?.let { Gson().fromJson(it, PremiumOrder::class.java) }
                if (order == null) {
                    listener.onFailure(this@PremiumManager, error ?: IOException("Empty response"))
                } else {
                    listener.onResponse(this@PremiumManager, order)
                }
            }
        })
    }

    /**
     * Devices bound to the licence of this email and registration code.
     */
    fun getOrders(email: String?, registrationCode: String?, listener: PremiumAllListener): Call {
        val url = url("/premium/devices").toHttpUrl().newBuilder()
            .addQueryParameter("email", email ?: "")
            .addQueryParameter("registration_code", registrationCode ?: "")
            .build()
        return enqueue(Request.Builder().url(url).build(), ordersListener(listener))
    }

    /**
     * Frees the licence slot of serialNumber; the reply lists the devices still bound.
     */
    fun unbind(email: String?, serialNumber: String?, registrationCode: String?, listener: PremiumAllListener): Call {
        val body = FormBody.Builder()
            .add("email", email ?: "")
            .add("serial_number", serialNumber ?: "")
            .add("registration_code", registrationCode ?: "")
            .build()
        return enqueue(Request.Builder().url(url("/premium/device/unbind")).post(body).build(), ordersListener(listener))
    }

    /**
     * Binds this device to the licence of the registration code. The server refuses an unknown
     * code, another email, or a licence whose devices are all in use.
     */
    fun registerNewDevice(email: String, serialNumber: String?, registrationCode: String, listener: PremiumAllListener): Call {
        val body = deviceForm(email, serialNumber ?: "")
            .add("registration_code", registrationCode)
            .build()
        return enqueue(Request.Builder().url(url("/premium/device/register")).post(body).build(), ordersListener(listener))
    }

    /**
     * Keeps the pay information, so an order that already exists can be continued, then hands its
     * QR link to the Alipay app.
     */
    fun openAlipay(context: Context, payResult: PayResult, premiumOrder: PremiumOrder) {
        if (payResult.aoid == null) {
            payResult.aoid = premiumOrder.aoid
        }
        preferences(context).edit().putString(payInformationKey, Gson().toJson(payResult)).apply()
        val qr = payResult.info?.qr
        if (qr.isNullOrEmpty()) return
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + Uri.encode(qr)))
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun getPayInformation(context: Context): PayResult? {
        val json = preferences(context).getString(payInformationKey, null) ?: return null
        return Gson().fromJson(json, PayResult::class.java)
    }

    private fun ordersListener(listener: PremiumAllListener) = object : ResultListener {
        override fun onResult(json: String?, error: Exception?) {
            val orders: ArrayList<PremiumOrder>? = json?.let {
                Gson().fromJson(it, object : TypeToken<ArrayList<PremiumOrder>>() {}.type)
            }
            if (orders == null) {
                listener.onFailure(this@PremiumManager, (error ?: IOException("Empty response")).localizedMessage ?: "")
            } else {
                listener.onResponse(this@PremiumManager, orders)
            }
        }
    }

    /**
     * Gets either the body of a 2xx reply or the error; a refused request carries an Error body
     * whose message is passed on.
     */
    private interface ResultListener {
        fun onResult(json: String?, error: Exception?)
    }

    private fun enqueue(request: Request, listener: ResultListener): Call {
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onResult(null, e)
            }

            override fun onResponse(call: Call, response: Response) {
                val body = try {
                    response.use { it.body!!.string() }
                } catch (e: Exception) {
                    listener.onResult(null, e)
                    return
                }
                if (response.isSuccessful) {
                    try {
                        listener.onResult(body, null)
                    } catch (e: JsonParseException) {
                        listener.onResult(null, e)
                    }
                } else {
                    listener.onResult(null, IOException(errorMessage(body) ?: response.message.ifEmpty { "HTTP ${response.code}" }))
                }
            }
        })
        return call
    }

    private fun deviceForm(email: String, serialNumber: String): FormBody.Builder = FormBody.Builder()
        .add("email", email)
        .add("serial_number", serialNumber)
        .add("sn_type", snType)
        .add("brand", Build.BRAND ?: "")
        .add("manufacturer", Build.MANUFACTURER ?: "")
        .add("device", Build.DEVICE ?: "")
        .add("model", Build.MODEL ?: "")

    companion object {
        const val PURCHASE_ACTION = "com.welmelio.pixivhelper.premium.purchase"

        private const val preferencesName = "com.welmelio.pixivhelper.premium"
        private const val premiumInformationKey = "premium_information"
        private const val payInformationKey = "pay_information"
        private const val premiumPrice = 18f

        private val client = PixivHelperService.normalClient()

        /**
         * The last unpaid order created in this process; 0 when there is none.
         */
        @Volatile
        private var pendingOrderId = 0L

        @JvmStatic
        fun price(): Float = premiumPrice

        private fun url(path: String): String = ConfigManager.getInstance().premiumServer.trimEnd('/') + path

        private fun preferences(context: Context) =
            context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

        private fun errorMessage(body: String): String? = try {
            Gson().fromJson(body, com.welmelio.pixivhelper.premium.Error::class.java)?.message
        } catch (e: Exception) {
            null
        }

        private fun isPaid(order: PremiumOrder?): Boolean =
            order != null && order.status == 1 && !order.registrationCode.isNullOrEmpty()

        @JvmStatic
        fun writePremiumInformation(context: Context, premiumOrder: PremiumOrder) {
            preferences(context).edit().putString(premiumInformationKey, Gson().toJson(premiumOrder)).apply()
        }

        @JvmStatic
        fun premiumInformation(context: Context): PremiumOrder? {
            val json = preferences(context).getString(premiumInformationKey, null) ?: return null
            return Gson().fromJson(json, PremiumOrder::class.java)
        }

        @JvmStatic
        fun isPremiumUser(context: Context): Boolean = isPaid(premiumInformation(context))

        /**
         * Asks the server whether the stored licence still holds for this device. A reply that
         * does not confirm it removes the stored order; a failed request leaves it as it is.
         */
        @JvmStatic
        fun checkPremium(context: Context) {
            val stored = premiumInformation(context) ?: return
            val appContext = context.applicationContext
            val url = url("/premium/check").toHttpUrl().newBuilder()
                .addQueryParameter("serial_number", stored.serialNumber ?: "")
                .addQueryParameter("email", stored.email ?: "")
                .addQueryParameter("registration_code", stored.registrationCode ?: "")
                .build()
            client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                }

                override fun onResponse(call: Call, response: Response) {
                    response.use {
                        if (!it.isSuccessful) return
                        val order = try {
                            Gson().fromJson(it.body!!.string(), PremiumOrder::class.java)
                        } catch (e: Exception) {
                            null
                        }
                        if (isPaid(order) && order!!.serialNumber == stored.serialNumber) {
                            writePremiumInformation(appContext, order)
                        } else {
                            preferences(appContext).edit().remove(premiumInformationKey).apply()
                        }
                    }
                }
            })
        }

        /**
         * Looks up the order left unpaid by the last purchase; once the server reports it paid,
         * it is stored and PURCHASE_ACTION is broadcast.
         */
        @JvmStatic
        fun checkPremiumBuySuccess(context: Context) {
            val orderId = pendingOrderId
            if (orderId == 0L) return
            val appContext = context.applicationContext
            PremiumManager().checkPremium(orderId, object : PremiumCheckListener {
                override fun onResponse(premiumManager: PremiumManager, premiumOrder: PremiumOrder) {
                    if (isPaid(premiumOrder)) {
                        pendingOrderId = 0L
                        writePremiumInformation(appContext, premiumOrder)
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent(PURCHASE_ACTION))
                    }
                }

                override fun onFailure(premiumManager: PremiumManager, e: Exception) {
                    e.printStackTrace()
                }
            })
        }
    }
}
