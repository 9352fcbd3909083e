package com.welmelio.home.library

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.allViews
import com.welmelio.home.findView
import com.welmelio.home.client.user.UserListActivity
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.openMe
import com.welmelio.home.signIn
import com.welmelio.home.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Clicks the Me page's row titled [title], scrolling the list down to it. */
internal fun clickMeRow(main: FragmentActivity, title: Int) {
    val list = findView<RecyclerView>(openMe(main).requireView())!!
    fun label() = allViews(list).filterIsInstance<TextView>().firstOrNull { it.text.toString() == main.getString(title) }
    repeat(20) { if (label() == null) list.scrollBy(0, 200).also { shadowOf(Looper.getMainLooper()).idle() } }
    var row: android.view.View = label()!!
    while (row.parent !is RecyclerView) row = row.parent as android.view.View
    row.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Signs [userId] in (null: already signed in), opens Me from the launcher, clicks the row titled [title] and starts
 * the activity it asks for. */
internal fun openMeRow(title: Int, userId: Int? = 1006): Activity {
    userId?.let { signIn(it) }
    clickMeRow(launchFromLauncher() as FragmentActivity, title)
    val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().visible().get()
}

/** Job 26: Me's follow rows list the users the account follows, publicly or privately. */
@RunWith(StubbedAppRunner::class)
class FollowedUsersTest {
    @Test
    fun publicFollowRowListsFollowedUsers() {
        val list = openMeRow(R.string.my_follow_public)
        assertEquals(UserListActivity::class.java, list.javaClass)
        assertTrue(Stubs.waitFor { "Aoi Sato" in visibleTexts(list.window.decorView) })
        assertTrue("Lina" !in visibleTexts(list.window.decorView).joinToString())
    }
}
