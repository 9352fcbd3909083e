package com.welmelio.home.profile

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.welmelio.home.allViews
import com.welmelio.home.detail.openDetail
import com.welmelio.home.signIn
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.profile.ProfileActivity
import com.welmelio.home.client.profile.WorksGalleryFragment
import com.welmelio.pixivhelper.illust.Illust
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Job 25: a user's profile lists their works under its blurred header image; its follow button follows and unfollows on
 * the server. Native graphics: only then does Robolectric mark windows visible, so that Fresco's views load their images.
 */
@RunWith(StubbedAppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {
    private fun openProfile(userId: Int): ProfileActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java).putExtra(ProfileActivity.ARGUMENT_USER_ID, userId)
        return Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
    }

    /** Waits until the profile has loaded, then returns the follow button's text as the server's state gives it. */
    private fun followText(profile: ProfileActivity): String {
        val button = profile.findViewById<Button>(R.id.follow_button)
        val texts = listOf(profile.getString(R.string.follow), profile.getString(R.string.followed))
        assertTrue(button.text.toString(), Stubs.waitFor { profile.findViewById<android.widget.TextView>(R.id.user_name).text.toString() == "Kenji Mori" && button.isEnabled })
        assertTrue(button.text.toString(), button.text.toString() in texts)
        return button.text.toString()
    }

    @Test
    fun worksAreListedAndFollowChangesTheServersState() {
        signIn()
        // Opened from a work's author, as a reader does.
        val detail = openDetail("2002", "Tin Friend").window.decorView
        allViews(detail).first { it is TextView && it.text.toString() == "Kenji Mori" && it.isShown }.performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val works = profile.supportFragmentManager.fragments.filterIsInstance<WorksGalleryFragment>().first { it.type == "illust" }
        fun titles() = works.galleryAdapter.data.filterIsInstance<Illust>().map { it.title }
        assertTrue(titles().toString(), Stubs.waitFor { titles().containsAll(listOf("Tin Friend", "Bolt and Nut")) && "Robot Diary" !in titles() })
        // The header's background: the user's image through the blur postprocessor.
        val background = profile.findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.background)
        assertTrue(Stubs.waitFor { background.hierarchy.hasImage() })

        val follow = profile.getString(R.string.follow)
        val following = profile.getString(R.string.followed)
        assertTrue(followText(profile) == follow)
        val button = profile.findViewById<Button>(R.id.follow_button)
        button.performClick()
        assertTrue(Stubs.waitFor { button.isEnabled && button.text.toString() == following })
        // A freshly opened profile reads the follow from the server.
        val again = openProfile(1002)
        assertTrue(followText(again) == following)
        again.findViewById<Button>(R.id.follow_button).performClick()
        assertTrue(Stubs.waitFor { again.findViewById<Button>(R.id.follow_button).text.toString() == follow })
        assertTrue(followText(openProfile(1002)) == follow)
    }
}
