package com.welmelio.home

import android.os.Looper
import com.welmelio.pixivhelper.Hostname
import com.welmelio.pixivhelper.domain.ConfigManager
import com.welmelio.pixivhelper.premium.PayMethod
import com.welmelio.pixivhelper.premium.PremiumManager
import com.welmelio.pixivhelper.premium.PremiumOrder
import com.welmelio.pixivhelper.premium.WxPayAppOrderResult
import com.welmelio.stubs.StubServers
import org.robolectric.Shadows.shadowOf

/** The stand-in servers for a test run, and the app's own settings pointed at them. */
object Stubs {
    val port: Int
        get() = StubServers.httpPort()

    @JvmStatic
    fun pointAppAtStubs() {
        if (StubServers.httpPort() < 0) {
            StubServers.start(0)
        }
        val address = "127.0.0.1:$port"
        for (host in listOf("i.pximg.net", "s.pximg.net", "app-api.pixiv.net", "www.pixivision.net")) {
            StubServers.setPublicBase(host, "http://$address")
        }
        ConfigManager.getInstance().apply {
            app_api_pixiv_net = address
            oauth_secure_pixiv_net = address
            accounts_pixiv_net = address
            i_pximg_net = address
            s_pximg_net = address
            premiumServer = "http://$address"
        }
        Hostname.setAppApiUseProxyFallback(true)
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads), at most [millis]. */
    fun waitFor(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }
}

/** Starts the app as the launcher would: the manifest's launcher activity, then the activity it goes on to. */
fun launchFromLauncher(): android.app.Activity {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val launcher = Class.forName(intent.component!!.className) as Class<android.app.Activity>
    org.robolectric.Robolectric.buildActivity(launcher, intent).setup()
    val started = shadowOf(app)
    Stubs.waitFor { started.peekNextStartedActivity() != null }
    val next = started.nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val nextClass = Class.forName(next.component!!.className) as Class<android.app.Activity>
    return org.robolectric.Robolectric.buildActivity(nextClass, next).setup().get()
}

/** The texts a person sees on the screen, in layout order. */
fun visibleTexts(view: android.view.View): List<String> {
    if (!view.isShown) return emptyList()
    val own = (view as? android.widget.TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
    val children = (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { visibleTexts(group.getChildAt(it)) } }
    return listOfNotNull(own) + children.orEmpty()
}

/** Signs [userId] in through the app's own scheme redirect, as the web login ends (the browser's part: a code for the
 * app's PKCE challenge from the stand-in). */
fun signIn(userId: Int = 1006) {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    val verifier = com.welmelio.pixivhelper.Authorize.generateCodeVerifier()
    com.welmelio.pixivhelper.Authorize.updateCodeVerifier(app, verifier)
    val code = com.welmelio.stubs.StubServers.issueAuthCode(com.welmelio.pixivhelper.Authorize.generateChallengeCode(verifier), userId)
    val redirect = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("pixiv://account/login?code=$code&via=login"))
    org.robolectric.Robolectric.buildActivity(PixivSchemeFilterActivity::class.java, redirect).setup()
    org.junit.Assert.assertTrue(Stubs.waitFor { com.welmelio.pixivhelper.Authorize.isLogin(app) })
    shadowOf(app).clearNextStartedActivities()
}

/** The first view of type [T] in [view]'s tree that is on screen. */
inline fun <reified T : android.view.View> findView(view: android.view.View): T? =
    allViews(view).filterIsInstance<T>().firstOrNull { it.isShown }

fun allViews(view: android.view.View): List<android.view.View> =
    listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

/** Opens MainActivity's Me page as its bottom bar does and returns it. */
fun openMe(main: androidx.fragment.app.FragmentActivity): com.welmelio.home.client.home.HomeFragment {
    main.findViewById<android.view.View>(R.id.navigation_me).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return main.supportFragmentManager.fragments.filterIsInstance<com.welmelio.home.client.home.HomeFragment>().single()
}

/** The device id the premium order and licence are made for. */
fun setDeviceId(id: String) {
    android.provider.Settings.System.putString(org.robolectric.RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.System.ANDROID_ID, id)
}

/** The registration code a buyer gets: a premium order (tester@example.com, device [serialNumber]) made through the app's
 * PremiumManager, paid by the test's own call to the stand-in, for up to [maxDevices] devices. */
fun paidOrderCode(serialNumber: String, maxDevices: Int): String {
    var order: PremiumOrder? = null
    PremiumManager().createOrder("tester@example.com", serialNumber, PremiumManager.price(), "ANDROID_ID", PayMethod.Alipay, "1", object : PremiumManager.PremiumListener {
        override fun onFailure(premiumManager: PremiumManager, e: Exception) {}
        override fun onResponse(premiumManager: PremiumManager, payMethod: PayMethod, premiumOrder: PremiumOrder, wxPayOrderResult: WxPayAppOrderResult, alipayOrder: String) {
            order = premiumOrder
        }
    })
    org.junit.Assert.assertTrue(Stubs.waitFor { order != null })
    return StubServers.markPremiumOrderPaid(order!!.id, maxDevices)
}

/** Buys premium for this device ([paidOrderCode]) and registers it with the order's code through Settings' licence screen,
 * AuthorizationCodeActivity; the user is premium afterwards. */
fun licenceThisDevice() {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    val device = "0123456789abcdef"
    setDeviceId(device)
    val code = paidOrderCode(device, 2)
    val codes = org.robolectric.Robolectric.buildActivity(com.welmelio.home.client.setting.AuthorizationCodeActivity::class.java, android.content.Intent()).setup().get()
    codes.findViewById<android.view.View>(R.id.bind_button).performClick()
    val form = allViews(codes.window.decorView).filter { it.isShown }
    (form.first { it.id == R.id.email } as android.widget.EditText).setText("tester@example.com")
    (form.first { it.id == R.id.register_code } as android.widget.EditText).setText(code)
    form.first { it.id == R.id.active_button }.performClick()
    org.junit.Assert.assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
        Stubs.waitFor { PremiumManager.isPremiumUser(app) })
}

/** The stand-ins' forward proxy, with their https side started and its certificate trusted: fixed hosts that the code
 * names reach the stand-in through it. */
fun stubProxy(): java.net.Proxy {
    StubServers.start(0, 0)
    System.setProperty("javax.net.ssl.trustStore", StubServers.trustStore())
    System.setProperty("javax.net.ssl.trustStorePassword", "stubpass")
    return java.net.Proxy(java.net.Proxy.Type.HTTP, java.net.InetSocketAddress("127.0.0.1", StubServers.startProxy(0)))
}

/** Points the device's proxy setting at [stubProxy]. */
fun proxyDeviceToStubs() {
    val proxy = stubProxy()
    java.net.ProxySelector.setDefault(object : java.net.ProxySelector() {
        override fun select(uri: java.net.URI) = listOf(proxy)
        override fun connectFailed(uri: java.net.URI, sa: java.net.SocketAddress, e: java.io.IOException) {}
    })
    com.welmelio.pixivhelper.PixivHelperService.resetAllClients()
}
