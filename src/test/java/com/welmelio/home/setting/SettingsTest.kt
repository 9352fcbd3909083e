package com.welmelio.home.setting

import android.content.Intent
import android.os.Looper
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.client.setting.SettingActivity
import com.welmelio.home.client.setting.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 40: a column count and the large-image switch chosen in Settings are kept and shown on the next visit. */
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(4, Settings.getWaterfallColumnCount())
        assertTrue(Settings.getAutoLoadLargeImage())
        val again = openSettings()
        assertEquals("4", again.findViewById<Spinner>(R.id.waterfall_column_count).selectedItem.toString())
        assertTrue(again.findViewById<SwitchCompat>(R.id.auto_load_large_image).isChecked)
    }
}
