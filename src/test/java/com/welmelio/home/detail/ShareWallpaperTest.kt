/*
 * Uses the detail's overflow menu to share work 2010 and to set it as the wallpaper. It checks the
 * ACTION_SEND intent wrapped inside the started intent and the bitmap recorded by Robolectric's
 * WallpaperManager shadow. chooseMenu is also used by the report test in this package.
 */
package com.welmelio.home.detail

import android.app.WallpaperManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import androidx.appcompat.view.menu.MenuItemImpl
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens the detail's "more" menu in [page] and picks the item [itemId]. */
internal fun chooseMenu(page: View, itemId: Int) {
    page.findViewById<View>(R.id.more_button).performClick()
    // The menu opens in a popup window outside the page's view tree, so its ListView comes from
    // the latest popup the application shadow recorded.
    val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
    // The index is found by matching each adapter entry's menu id, so the helper does not depend
    // on the order of the items.
    list.performItemClick(null, (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItemImpl).itemId == itemId }, 0)
}

/** Job 20: the detail menu shares the work's image and sets it as the wallpaper. */
@RunWith(StubbedAppRunner::class)
class ShareWallpaperTest {
    @Test
    fun menuSharesTheImageAndSetsTheWallpaper() {
        signIn()
        val detail = openDetail("2010", "Blue Wave")
        val page = detail.window.decorView
        val app = RuntimeEnvironment.getApplication()

        chooseMenu(page, R.id.share)
        assertTrue(Stubs.waitFor { shadowOf(app).peekNextStartedActivity() != null })
        // The started intent wraps the real share intent in EXTRA_INTENT, so the action and stream
        // are read from that inner intent.
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) != null)

        chooseMenu(page, R.id.wallpaper)
        val wallpaper = shadowOf(WallpaperManager.getInstance(detail))
        assertTrue(Stubs.waitFor { wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM) != null })
        assertEquals(480, wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.width)
    }
}
