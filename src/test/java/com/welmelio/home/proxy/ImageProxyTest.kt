package com.welmelio.home.proxy

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.client.imageproxy.ImageProxyActivity
import com.welmelio.home.client.imageproxy.ImageProxyViewModel
import com.welmelio.home.client.setting.Settings
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.proxyDeviceToStubs
import com.welmelio.home.signIn
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.stubs.StubServers
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ProxySelector
import java.time.Duration

/** Job 48: the image-proxy subscription screen: status, the switch (refused unsubscribed, off when expired), speed test. */
@RunWith(StubbedAppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageProxyTest {
    private val systemProxy = ProxySelector.getDefault()

    @After
    fun restore() {
        ProxySelector.setDefault(systemProxy)
        PixivHelperService.resetAllClients()
    }

    /** Runs the main looper and draws [screen]'s frames (the speed test's images load at their drawn size) until [done] holds. */
    private fun waitFor(screen: android.app.Activity, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        val decor = screen.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            decor.draw(canvas)
            Thread.sleep(20)
        }
        return done()
    }

    @Test
    fun showsStatusGatesTheSwitchOnTheSubscriptionAndComparesSpeeds() {
        // The speed test's image hosts are fixed https names: the device's proxy and trust settings send them to the stand-in.
        proxyDeviceToStubs()
        signIn()
        val app = RuntimeEnvironment.getApplication()
        ImageProxyActivity.start(launchFromLauncher(), 1006)
        val controller = Robolectric.buildActivity(ImageProxyActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val screen = controller.get()
        val model = ViewModelProvider(screen)[ImageProxyViewModel::class.java]
        val state = model.uiState
        assertTrue(waitFor(screen) { state.value.subscriptionStatus != null && !state.value.isLoading })
        assertFalse(state.value.subscriptionStatus!!.isActive)

        // Unsubscribed, the switch is refused.
        model.toggleProxy(true)
        assertTrue(waitFor(screen) { ShadowToast.showedToast(app.getString(R.string.image_proxy_subscribe_first)) })
        assertFalse(Settings.getImageProxy() || state.value.isProxyEnabled)

        // Only the test's own call subscribes; the screen reloads the status when it comes back.
        StubServers.setImageProxySubscription(1006, 30)
        controller.pause().resume()
        assertTrue(waitFor(screen) { state.value.subscriptionStatus?.isActive == true && !state.value.isLoading })
        model.toggleProxy(true)
        assertTrue(Settings.getImageProxy() && PixivHelperService.isUseImageProxy && state.value.isProxyEnabled)

        // The speed test loads the same image directly and through the mirror, and compares the times.
        model.startSpeedTest()
        assertTrue(state.value.toString(), waitFor(screen) { !state.value.isTestingSpeed })
        assertTrue(state.value.toString(), state.value.normalLoadTime!! > 0 && state.value.proxyLoadTime!! > 0)
        assertNotNull(state.value.speedTestResult)

        // Once the subscription has ended, the next load turns the proxy off.
        StubServers.setImageProxySubscription(1006, 0)
        controller.pause().resume()
        assertTrue(waitFor(screen) { state.value.subscriptionStatus?.isActive == false && !state.value.isLoading })
        assertFalse(Settings.getImageProxy() || state.value.isProxyEnabled)
    }
}
