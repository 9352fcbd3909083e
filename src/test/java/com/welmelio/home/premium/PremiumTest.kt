/*
 * Launches the app through its manifest launcher activity and then the MainActivity that activity
 * starts, keeping MainActivity's controller so tests can pause and resume it. The purchase test
 * opens PremiumIndexView from the ranking date button, creates an order, and checks that a resume
 * grants premium only after StubServers marks that order paid. The second test stores a licence
 * with a made-up code before launch and expects the launch to remove it.
 */
package com.welmelio.home.premium

import android.view.View
import com.welmelio.home.MainActivity
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.premium.PremiumIndexView
import com.welmelio.home.findView
import com.welmelio.home.setDeviceId
import com.welmelio.home.signIn
import com.welmelio.pixivhelper.premium.PremiumManager
import com.welmelio.pixivhelper.premium.PremiumOrder
import com.welmelio.stubs.StubServers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The launcher's splash, then the MainActivity it starts, kept as a controller so the test can pause and resume it. */
internal fun launchMain(): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    // The launch intent comes from the manifest, so the splash class is resolved by name; !! fails
    // if the package declares no launcher.
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<android.app.Activity>, launch).setup()
    // Waits for the splash to queue its next activity; peek leaves the intent in place, and the
    // result is not checked.
    Stubs.waitFor { shadowOf(app).peekNextStartedActivity() != null }
    // setup() creates, starts and resumes MainActivity from the intent the splash started.
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
}

/** Job 38: a premium gate opens PremiumIndexView; an order stays unpaid until the test pays it, then a MainActivity resume stores it. */
@RunWith(StubbedAppRunner::class)
class PremiumTest {
    /**
     * A getter, so each use reads the current application object.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun buyingFromTheRankingDateGateMakesPremiumOnlyOnceTheOrderIsPaid() {
        setDeviceId("device-38")
        signIn()
        val main = launchMain()
        assertTrue(Stubs.waitFor { main.get().findViewById<View>(R.id.rank_date)?.isShown == true })
        main.get().findViewById<View>(R.id.rank_date).performClick()
        val premium = findView<PremiumIndexView>(main.get().window.decorView)!!

        premium.alipayBuyButton.performClick()
        // premiumOrder is private, so it is read through reflection each time it is needed.
        val orderField = PremiumIndexView::class.java.getDeclaredField("premiumOrder").apply { isAccessible = true }
        // Waits until an order exists and the buy button is enabled again.
        assertTrue(Stubs.waitFor { orderField.get(premium) != null && premium.buyButton.isEnabled })
        main.pause().resume()
        // Never true, so this simply runs for 1.5 s, giving the resume's check time to finish
        // before premium is asserted off.
        Stubs.waitFor(1_500) { false }
        assertFalse(PremiumManager.isPremiumUser(app))

        // The paid id is the one held by the view, so only the order this test created is marked
        // paid.
        assertNotNull(StubServers.markPremiumOrderPaid((orderField.get(premium) as PremiumOrder).id, 1))
        main.pause().resume()
        assertTrue(Stubs.waitFor { PremiumManager.isPremiumUser(app) })
    }

    @Test
    fun aStoredLicenceTheServerDoesNotConfirmIsDroppedOnResume() {
        setDeviceId("device-38b")
        // Written before launch, with the serial number matching the device id set above, so the
        // first resume finds this stored licence.
        PremiumManager.writePremiumInformation(app, PremiumOrder().apply {
            serialNumber = "device-38b"; email = "tester@example.com"; registrationCode = "MADE-UP"; status = 1
        })
        launchMain()
        assertTrue(Stubs.waitFor { !PremiumManager.isPremiumUser(app) })
    }
}
