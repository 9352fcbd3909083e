/*
 * Tests the user tab of the search results for "tester". It signs in, reaches the results through
 * the shared searchFromRanking helper, moves the pager to the user tab and reads the rows from the
 * SearchUserResultFragment's adapter. It then checks two things: following oneself leaves the
 * first row's button on the follow label, and tapping the second row starts ProfileActivity for
 * that row's user.
 */
package com.welmelio.home.search

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.welmelio.home.signIn
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.profile.ProfileActivity
import com.welmelio.home.client.search.SearchUserResultFragment
import com.welmelio.pixivhelper.user.UserPreview
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 23: SearchResultActivity's user tab lists the stand-in's users matching the word; a row opens the profile. */
@RunWith(StubbedAppRunner::class)
class SearchUsersTest {
    @Test
    fun userTabListsMatchingUsersAndOpensProfile() {
        signIn()
        val result = searchFromRanking("tester")
        // Pager index 3 is the user tab. The fragment is then looked up by type, and single()
        // throws if there is not exactly one SearchUserResultFragment.
        result.findViewById<ViewPager>(R.id.view_pager).currentItem = 3
        val users = result.supportFragmentManager.fragments.filterIsInstance<SearchUserResultFragment>().single()
        val list = users.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as BaseQuickAdapter<UserPreview, *>
        fun names() = adapter.data.map { it.user?.name }
        // The rows load asynchronously, so the names are polled. If the wait gives up, the message
        // shows the last list seen.
        assertTrue(names().toString(), Stubs.waitFor { names() == listOf("Test User", "Second Tester") })
        // Following oneself is refused by the stand-in: the button stays on "follow".
        val follow = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Button>(R.id.follow_button)
        follow.performClick()
        // The label and the row's is_followed flag are only read once the button is enabled, so
        // the click has settled first.
        assertTrue(Stubs.waitFor { follow.isEnabled })
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.follow), follow.text)
        assertFalse(adapter.data[0].user!!.is_followed)
        // Position 1 is "Second Tester" in the list checked above, so the started intent must
        // carry that user's id, 1007.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, users.requireView(), 1)
        val profile = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        assertEquals(1007, profile.getIntExtra("user_id", 0))
    }
}
