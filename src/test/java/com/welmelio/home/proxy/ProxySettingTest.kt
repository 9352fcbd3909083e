package com.welmelio.home.proxy

import androidx.lifecycle.ViewModelProvider
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.proxy.ProxySettingActivity
import com.welmelio.home.client.proxy.ProxySettingViewModel
import com.welmelio.home.client.proxy.TestResult
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.stubProxy
import com.welmelio.pixivhelper.PixivHelperService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 49: proxy diagnostics show the app's proxy and load the test image of the fixed image host through it. */
@RunWith(StubbedAppRunner::class)
class ProxySettingTest {
    @After
    fun restore() {
        PixivHelperService.systemProxy = null
        PixivHelperService.resetAllClients()
    }

    @Test
    fun showsTheAppProxyAndLoadsTheTestImageThroughIt() {
        // The app's proxy (VPN mode) points at the stand-in's forward proxy, so the fixed https image host is the stand-in.
        val proxy = stubProxy()
        PixivHelperService.systemProxy = proxy
        PixivHelperService.resetAllClients()
        ProxySettingActivity.start(launchFromLauncher())
        val activity = Robolectric.buildActivity(ProxySettingActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val model = ViewModelProvider(activity)[ProxySettingViewModel::class.java]
        val state = model.uiState
        assertTrue(Stubs.waitFor { state.value.isAppProxyConfigured && !state.value.isLoading })
        assertEquals(proxy.address().toString(), state.value.appProxyAddress)

        model.testImageLoading()
        assertTrue(Stubs.waitFor { state.value.testResult != null })
        assertEquals(TestResult.Success, state.value.testResult)

        // An address the host has no image for is reported with its HTTP status.
        model.updateTestImageUrl("https://i.pximg.net/no-such-image")
        model.testImageLoading()
        assertTrue(Stubs.waitFor { state.value.testResult != null })
        assertTrue(state.value.testResult.toString(), (state.value.testResult as TestResult.Failure).error.startsWith("HTTP 404"))
    }
}
