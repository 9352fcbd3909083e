/*
 * Two tests on the launched main activity. The first hands a block that bumps a counter to
 * NotificationPermissionHelper.runAfterNotificationOptIn, answers the rationale dialog and the
 * permission result in three ways, and checks when the block runs and which toast follows. The
 * counter carries over from step to step, so each check counts on the runs before it. The second
 * shrinks the stub servers' page size to 2, signs in and pages the ranking feed of a user who is
 * not premium, then sets the page size back to 8 in finally, even when an assertion fails.
 */
package com.welmelio.home.screens

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.ranking.RankGalleryFragment
import com.welmelio.home.launchFromLauncher
import com.welmelio.home.notification.NotificationPermissionHelper
import com.welmelio.home.signIn
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.premium.PremiumManager
import com.welmelio.stubs.StubServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Job 52: the notification opt-in before long work, and the feed of a user who is not premium (no ad fills). */
@RunWith(StubbedAppRunner::class)
class NotificationsAndFeedAdsTest {
    /** The work waits for the rationale; it goes on when the grant is refused or skipped, and at once once granted. */
    @Test
    fun longWorkWaitsForTheOptInAndGoesOnEitherWay() {
        val main = launchFromLauncher() as AppCompatActivity
        var runs = 0
        // Asks for the opt-in and presses [button] on the dialog that appears; idling the main
        // looper lets the click's work finish before the caller checks runs.
        fun choose(button: Int) {
            NotificationPermissionHelper.runAfterNotificationOptIn(main) { runs++ }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            ShadowLooper.idleMainLooper()
        }
        choose(DialogInterface.BUTTON_POSITIVE)
        // The positive button only sends the permission request, so the work still waits: runs
        // stays 0 until a result is handed back.
        assertEquals(0, runs)
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        // As the super-resolution screens hand the result back.
        NotificationPermissionHelper.onRequestPermissionsResult(main, request.requestCode, intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denied result lets the waiting work go on once, so runs goes from 0 to 1, and the
        // denied hint is toasted.
        assertEquals(1, runs)
        assertEquals(main.getString(R.string.notification_permission_denied_hint), ShadowToast.getTextOfLatestToast())

        choose(DialogInterface.BUTTON_NEGATIVE)
        // Skipping runs the work with no permission request: runs goes from 1 to 2, with the
        // skipped hint.
        assertEquals(2, runs)
        assertEquals(main.getString(R.string.notification_permission_skipped_hint), ShadowToast.getTextOfLatestToast())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With the permission granted no dialog shows and the block runs inside this call, so runs
        // goes from 2 to 3 without idling the looper.
        NotificationPermissionHelper.runAfterNotificationOptIn(main) { runs++ }
        assertEquals(3, runs)
    }

    /** The ad stand-in fills nothing: first page and next page of the ranking feed hold works only. */
    @Test
    fun feedOfAUserWhoIsNotPremiumShowsItsWorks() {
        StubServers.setPageSize(2)
        try {
            signIn()
            val main = launchFromLauncher() as FragmentActivity
            assertFalse(PremiumManager.isPremiumUser(main))
            val ranking = main.supportFragmentManager.fragments.filterIsInstance<RankGalleryFragment>().single()
            // With a page size of 2 the first page holds 2 items and the next page makes 4; the
            // check on all items shows that only works came in.
            assertTrue(Stubs.waitFor { ranking.galleryAdapter.data.size == 2 })
            ranking.galleryAdapter.loadMoreModule.loadMoreToLoading()
            assertTrue(Stubs.waitFor { ranking.galleryAdapter.data.size == 4 })
            assertTrue(ranking.galleryAdapter.data.all { it is Illust })
        } finally {
            StubServers.setPageSize(8)
        }
    }
}
