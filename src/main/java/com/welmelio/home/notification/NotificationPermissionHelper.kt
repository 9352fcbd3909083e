/*
 * Runs an action after an optional request for POST_NOTIFICATIONS: a rationale dialog, then the
 * system permission request, then the activity's permission result, which is forwarded here and
 * runs the stored action. The action runs whether the user skips, cancels, denies or grants, but
 * after a grant request only if the activity passes its result to onRequestPermissionsResult. The
 * pending action lives in one shared slot, so a second prompt accepted before the first result
 * arrives replaces the earlier action.
 */
package com.welmelio.home.notification

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.welmelio.home.R

object NotificationPermissionHelper {

    /**
     * This code is how onRequestPermissionsResult recognises its own request, so it must not match
     * another request code used by the same activity.
     */
    const val REQUEST_CODE_POST_NOTIFICATIONS = 72401

    /**
     * A single slot that only the positive button and the result handler touch, both under a lock
     * on this object.
     */
    private var pendingContinue: (() -> Unit)? = null

    fun needsRuntimePostNotifications(context: Context): Boolean {
        // Below API 33 no runtime grant exists, so no prompt is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false
        return !AppProgressNotifications.canPostNotifications(context)
    }

    /**
     * Walks the chain of ContextWrapper base contexts, for example a themed wrapper around an
     * activity. It returns null once it reaches a context that is not a wrapper and not an
     * AppCompatActivity.
     */
    fun findAppCompatActivity(context: Context): AppCompatActivity? {
        var ctx: Context? = context
        while (ctx != null) {
            if (ctx is AppCompatActivity) return ctx
            ctx = (ctx as? ContextWrapper)?.baseContext
        }
        return null
    }

    /**
     * Shows a usage rationale, then (on Tiramisu+) calls [ActivityCompat.requestPermissions] when the user opts in.
     * If notifications are unnecessary (no permission gate or already granted), calls [continueAction] synchronously.
     */
    fun runAfterNotificationOptIn(activity: AppCompatActivity, continueAction: () -> Unit) {
        // If no prompt is needed, the action runs at once on the caller's thread, before this
        // method returns.
        if (!needsRuntimePostNotifications(activity)) {
            continueAction()
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.notification_permission_title)
            .setMessage(R.string.notification_permission_rationale)
            .setPositiveButton(R.string.notification_permission_grant) { _, _ ->
                synchronized(this) { pendingContinue = continueAction }
                // The result arrives later through the activity's permission callback, not here.
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    REQUEST_CODE_POST_NOTIFICATIONS
                )
            }
            .setNegativeButton(R.string.notification_permission_skip) { _, _ ->
                Toast.makeText(
                    activity,
                    R.string.notification_permission_skipped_hint,
                    Toast.LENGTH_LONG
                ).show()
                // Skipping still runs the action, after a hint that progress notifications will
                // not appear.
                continueAction()
            }
            .setOnCancelListener {
                Toast.makeText(
                    activity,
                    R.string.notification_permission_skipped_hint,
                    Toast.LENGTH_LONG
                ).show()
                // Dismissing the dialog (back press or tapping outside) is treated the same as
                // skipping.
                continueAction()
            }
            .show()
    }

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        grantResults: IntArray
    ): Boolean {
        // Returning false tells the caller that this result belongs to some other request.
        if (requestCode != REQUEST_CODE_POST_NOTIFICATIONS) return false
        // The action is taken and cleared in one step, so each stored action runs at most once.
        val continuation = synchronized(this) {
            val cb = pendingContinue
            pendingContinue = null
            cb
        }
        // An empty result array, which happens when the request is interrupted, is treated as a
        // denial.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(
                activity,
                R.string.notification_permission_denied_hint,
                Toast.LENGTH_LONG
            ).show()
        }
        // The action runs even after a denial, but not if the slot was already empty.
        continuation?.invoke()
        return true
    }
}
