package com.welmelio.home.search

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.detail.PhotoActivity
import com.welmelio.home.client.image_search.ImageSearchResultActivity
import com.welmelio.home.client.premium.PremiumIndexView
import com.welmelio.home.findView
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.proxyDeviceToStubs
import com.welmelio.home.setDeviceId
import com.welmelio.home.library.clickMeRow
import com.welmelio.home.signIn
import com.welmelio.home.visibleTexts
import com.welmelio.pixivhelper.premium.PremiumManager
import com.welmelio.pixivhelper.premium.PremiumOrder
import com.welmelio.stubs.StubServers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.ProxySelector

/** Job 24: Me's image search (premium only) sends the picked image to the search server and lists the nearest works. */
@RunWith(StubbedAppRunner::class)
class ImageSearchTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val systemProxy = ProxySelector.getDefault()

    @After
    fun restore() {
        ProxySelector.setDefault(systemProxy)
        StubServers.setPublicBase("search-server.example", null)
    }

    /** The search servers are fixed hosts in the code: the device's proxy setting sends them to the stand-in. */
    private fun proxyToStubs() {
        proxyDeviceToStubs()
        // The result pages the search server links to, on the stand-in's plain HTTP port.
        StubServers.setPublicBase("search-server.example", "http://127.0.0.1:" + Stubs.port)
    }

    /** The picker the image search row asks for, if any. */
    private fun picker(main: Activity) = generateSequence { shadowOf(main).nextStartedActivityForResult }.firstOrNull { it.intent.action == Intent.ACTION_OPEN_DOCUMENT }

    /** Hands [image] back as the picker would and returns the activity the search then starts, if any. */
    private fun pick(main: FragmentActivity, image: ByteArray): Intent? {
        clickMeRow(main, R.string.image_search)
        val request = picker(main)!!.intent
        val uri = Uri.parse("content://media/picked/" + image.size)
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(image) }
        shadowOf(app).clearNextStartedActivities()
        ShadowToast.reset()
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        Stubs.waitFor(20_000) { shadowOf(app).peekNextStartedActivity() != null || ShadowToast.showedToast(app.getString(R.string.image_not_find)) }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun premiumGateThenPickedImageFindsTheWorkOfItsColour() {
        setDeviceId("test-device-24")
        signIn()
        val main = launchFromLauncher() as FragmentActivity
        clickMeRow(main, R.string.image_search)
        // Not premium: the gate, no picker.
        val gate = findView<PremiumIndexView>(main.window.decorView)!!
        assertNull(picker(main))
        gate.buyButton.performClick()
        val order = PremiumIndexView::class.java.getDeclaredField("premiumOrder").apply { isAccessible = true }
        assertTrue(Stubs.waitFor { runCatching { order.get(gate) }.getOrNull() != null })
        StubServers.markPremiumOrderPaid((order.get(gate) as PremiumOrder).id, 1)
        // Buying again finds the paid licence and stores it.
        gate.buyButton.performClick()
        assertTrue(Stubs.waitFor { PremiumManager.isPremiumUser(app) })

        proxyToStubs()
        // Work 2002's colour, as the stand-in paints it.
        val png = ByteArrayOutputStream().also { out ->
            val image = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = java.awt.Color.getHSBColor(2002 * 0.618f % 1, 0.55f, 0.85f); fillRect(0, 0, 64, 64) }
            javax.imageio.ImageIO.write(image, "png", out)
        }.toByteArray()
        val next = pick(main, png)!!
        val result = Robolectric.buildActivity(ImageSearchResultActivity::class.java, next).setup().visible().get()
        assertTrue(Stubs.waitFor { "Tin Friend" in visibleTexts(result.window.decorView) })
        assertTrue(findView<androidx.recyclerview.widget.RecyclerView>(result.window.decorView)!!.height > 0) // the hits have room
        // The feature tab reloads the list from the result's feature page; a site hit opens the work.
        result.findViewById<android.view.View>(R.id.search_by_feature).performClick()
        Stubs.waitFor(3_000) { false }
        val list = findView<androidx.recyclerview.widget.RecyclerView>(result.window.decorView)!!
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).firstOrNull() == "Tin Friend")
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(PhotoActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // An image the server cannot read finds nothing: a toast, no result screen.
        assertNull(pick(main, "not an image".toByteArray()))
        assertTrue(ShadowToast.showedToast(app.getString(R.string.image_not_find)))
    }
}
