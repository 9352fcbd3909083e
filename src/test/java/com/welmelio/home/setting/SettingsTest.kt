/*
 * Opens SettingActivity directly with openSettings. It checks that choices are stored in Settings,
 * shown again on a fresh SettingActivity and applied where they take effect. The column test
 * follows the count into Ranking's grid. The second test covers language, image proxy and network
 * proxy, with their effects on MainActivity, PixivHelperService and DownloadManager. The AI test
 * checks that the switch follows the account's server value, not the local one.
 */
package com.welmelio.home.setting

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.welmelio.home.MainActivity
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.setting.SettingActivity
import com.welmelio.home.client.setting.Settings
import com.welmelio.home.signIn
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.PixivHelperService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welmelio.home.client.ranking.RankGalleryFragment
import com.welmelio.home.launchFromLauncher
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Job 40: settings chosen in Settings are kept, shown on the next visit and applied where they act. */
@RunWith(StubbedAppRunner::class)
class SettingsTest {
    private fun openSettings(): SettingActivity = Robolectric.buildActivity(
        SettingActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java)
    ).setup().get()

    @Test
    fun columnCountAndLargeImagesAreKeptAndShownAgain() {
        val first = openSettings()
        first.findViewById<Spinner>(R.id.waterfall_column_count).setSelection(2)
        first.findViewById<SwitchCompat>(R.id.auto_load_large_image).performClick()
        // Idling the looper for one second runs any delayed work from either control before
        // Settings is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // Spinner position 2 maps to a count of 4, which the reopened spinner shows as the text
        // "4".
        assertEquals(4, Settings.getWaterfallColumnCount())
        assertTrue(Settings.getAutoLoadLargeImage())
        val again = openSettings()
        assertEquals("4", again.findViewById<Spinner>(R.id.waterfall_column_count).selectedItem.toString())
        assertTrue(again.findViewById<SwitchCompat>(R.id.auto_load_large_image).isChecked)
        // The Ranking gallery lays its works out in that many columns.
        val ranking = (launchFromLauncher() as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<RankGalleryFragment>().single()
        // A fresh launch after the change must give the ranking grid a span count of 4.
        assertEquals(4, (ranking.recyclerView!!.layoutManager as StaggeredGridLayoutManager).spanCount)
    }

    @Test
    fun languageImageProxyAndNetworkProxyAreAppliedWhereTheyAct() {
        val app = RuntimeEnvironment.getApplication()
        val settings = openSettings()
        settings.findViewById<View>(R.id.language_setting).performClick()
        shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).clickOnItem(3)
        // Japanese: MainActivity is started again, and each screen opened from now on takes the language.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("ja", openSettings().resources.configuration.locales[0].language)

        settings.findViewById<View>(R.id.image_proxy).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The stored setting and the running service's flag must both be true. The row's label and
        // a restart toast must follow.
        assertTrue(Settings.getImageProxy() && PixivHelperService.isUseImageProxy)
        assertEquals(app.getString(R.string.image_proxy_yes), settings.findViewById<TextView>(R.id.image_proxy_value).text.toString())
        assertEquals(app.getString(R.string.restart_on_next_launch), ShadowToast.getTextOfLatestToast())

        // Network proxy off: image downloads go through the plain client.
        settings.findViewById<SwitchCompat>(R.id.network_proxy_value).performClick()
        // The switch must clear both the stored flag and the service's flag. DownloadManager must
        // then hold the very instance normalImageDownloadClient() returns.
        assertFalse(Authorize.isUseNetworkProxy(app) || PixivHelperService.getInstance().isUseNetworkProxy)
        assertSame(PixivHelperService.normalImageDownloadClient(), DownloadManager.client)
    }

    /** AI content: each visit shows the account's server setting; a change is sent to the server. */
    @Test
    fun aiSwitchFollowsTheServerAndSendsItsChange() {
        signIn()
        // The local value is forced to false first, so a checked switch can only come from the
        // signed-in account's server value.
        Settings.putShowAi(false)
        val switch = openSettings().findViewById<SwitchCompat>(R.id.ai_switch_value)
        assertTrue(Stubs.waitFor { switch.isChecked && Settings.getShowAi() })

        switch.performClick()
        assertFalse(Settings.getShowAi())
        // Waiting until OkHttp's dispatcher has no running calls lets the change reach the server
        // before the local value is flipped back.
        Stubs.waitFor { PixivHelperService.client().dispatcher.runningCallsCount() == 0 }
        // With the local value set to true, an unchecked switch on the next visit must come from
        // the server, which now holds false.
        Settings.putShowAi(true)
        val again = openSettings().findViewById<SwitchCompat>(R.id.ai_switch_value)
        assertTrue(Stubs.waitFor { !again.isChecked && !Settings.getShowAi() })
    }
}
