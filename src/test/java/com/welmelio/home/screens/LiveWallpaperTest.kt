package com.welmelio.home.screens

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.android.internal.view.BaseSurfaceHolder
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

/** Job 51: the wallpaper screen opens the live-wallpaper picker on the app's service, whose engine draws a ranking image on its canvas. */
@RunWith(StubbedAppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // The window system's part: the engine's surface, a 1080x1920 display whose canvas draws into [display].
        val display = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        ReflectionHelpers.setField(engine, "mSurfaceHolder", object : BaseSurfaceHolder() {
            override fun onUpdateSurface() {}
            override fun onRelayoutContainer() {}
            override fun onAllowLockCanvas() = true
            override fun isCreating() = false
            override fun setKeepScreenOn(screenOn: Boolean) {}
            override fun lockCanvas() = Canvas(display)
            override fun unlockCanvasAndPost(canvas: Canvas) {}
        })
        engine.onCreate(engine.surfaceHolder)
        assertTrue(Stubs.waitFor(20_000) { engine.currentImage != null })
        // A work's original image, decoded: the stand-in's are 240 to 480 px wide.
        assertTrue(engine.currentImage!!.width in 240..480)
        // Scaled to cover the whole display: every corner and the centre are drawn.
        for ((x, y) in listOf(0 to 0, 1079 to 0, 0 to 1919, 1079 to 1919, 540 to 960)) {
            assertEquals(0xff, Color.alpha(display.getPixel(x, y)))
        }
        engine.onDestroy()
    }
}
