/*
 * Walks licence registration through the UI. It opens SettingActivity, clicks its
 * authorization-code entry and builds AuthorizationCodeActivity from the intent that click queued.
 * In the register view it first submits a code no order holds, expecting a toast and no premium.
 * It then submits a paid order's code made for another device and waits for two listed devices and
 * premium to turn on. Finally it unbinds the single shown other device and expects one row and a
 * visible add button.
 */
package com.welmelio.home.premium

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.allViews
import com.welmelio.home.client.setting.AuthorizationCodeActivity
import com.welmelio.home.client.setting.AuthorizationCodeRegisterView
import com.welmelio.home.client.setting.SettingActivity
import com.welmelio.home.findView
import com.welmelio.home.paidOrderCode
import com.welmelio.home.setDeviceId
import com.welmelio.home.signIn
import com.welmelio.pixivhelper.premium.PremiumManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 39: Settings -> AuthorizationCodeActivity: a made-up code is refused, a paid order's code binds this device and lists the licence's devices, another device is unbound. */
@RunWith(StubbedAppRunner::class)
class LicenceDevicesTest {
    @Test
    fun registerWithACodeListsTheDevicesAndUnbindsAnother() {
        val app = RuntimeEnvironment.getApplication()
        // The device id is fixed before signing in or opening any screen, so every request below
        // carries it.
        setDeviceId("device-39")
        signIn()
        // The licence was bought, for two devices, on another phone, which holds it.
        val paidCode = paidOrderCode("other-phone", 2)

        val settings = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        settings.findViewById<View>(R.id.authorization_code_manager).performClick()
        // nextStartedActivity consumes the intent the settings click started; building fails if
        // the click started nothing.
        val activity = Robolectric.buildActivity(AuthorizationCodeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The safe calls let the wait poll before the layout holding the bind button exists.
        assertTrue(Stubs.waitFor { activity.findViewById<View>(R.id.bind_button)?.isShown == true })
        activity.findViewById<View>(R.id.bind_button).performClick()
        // The !! fails the test if the bind click did not put the register view into the window.
        val register = findView<AuthorizationCodeRegisterView>(activity.window.decorView)!!
        val code = register.findViewById<EditText>(R.id.register_code)

        code.setText("RC-WRONG")
        register.findViewById<View>(R.id.active_button).performClick()
        assertTrue(Stubs.waitFor { ShadowToast.getTextOfLatestToast()?.contains("No licence") == true })
        assertFalse(PremiumManager.isPremiumUser(app))

        code.setText(paidCode)
        register.findViewById<View>(R.id.active_button).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Stubs.waitFor { list.adapter!!.itemCount == 2 && PremiumManager.isPremiumUser(app) })

        // The condition is never true, so this only runs the looper for 500 ms, letting the list
        // settle before its buttons are searched; the result is ignored.
        Stubs.waitFor(500) { false }
        // single() fails unless exactly one unbind button is shown in the list.
        allViews(list).single { it.id == R.id.unbind_button && it.isShown }.performClick()
        assertTrue(Stubs.waitFor { list.adapter!!.itemCount == 1 })
        // With one device left on a licence for two, the add button is expected to be visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.add_button).visibility)
    }
}
