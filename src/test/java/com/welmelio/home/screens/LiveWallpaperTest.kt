package com.welmelio.home.screens

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.wallpaper.WallpaperSettingActivity
import com.welmelio.home.client.wallpaper.WallpaperSettingViewModel
import com.welmelio.home.service.PixivWallpaperService
import com.welmelio.home.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 51: the wallpaper screen opens the live-wallpaper picker on the app's service, whose engine loads a ranking image. */
@RunWith(StubbedAppRunner::class)
class LiveWallpaperTest {
    @Test
    fun settingScreenHandsTheServiceARankingImage() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // The intent HomeFragment.jumpToWallpaperService starts; the screen's button calls setWallpaper(context).
        val screen = Robolectric.buildActivity(WallpaperSettingActivity::class.java, Intent(app, WallpaperSettingActivity::class.java)).setup().get()
        ViewModelProvider(screen)[WallpaperSettingViewModel::class.java].setWallpaper(screen)
        val picker = shadowOf(app).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
        val component = picker.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!
        assertEquals(PixivWallpaperService::class.java.name, component.className)

        // The system then creates the chosen service and its engine.
        val service = Robolectric.buildService(PixivWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine() as PixivWallpaperService.PixivWallpaperEngine
        engine.onCreate(engine.surfaceHolder)
        assertTrue(Stubs.waitFor(20_000) { engine.currentImage != null })
        // A work's original image, decoded: the stand-in's are 240 to 480 px wide.
        assertTrue(engine.currentImage!!.width in 240..480)
        engine.onDestroy()
    }
}
