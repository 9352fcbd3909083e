/*
 * Holds shared pieces for ongoing progress notifications: creating a channel on API 26 and later,
 * building a notification with a determinate or indeterminate bar, wrapping it in a WorkManager
 * ForegroundInfo, and posting it only when the permission check passes. Callers normally create
 * the channel before they build or post with its id. The permission check reports true below API
 * 33, where posting needs no runtime grant.
 */
package com.welmelio.home.notification

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.ForegroundInfo

/** Shared helpers for ongoing progress notifications. */
object AppProgressNotifications {

    /**
     * On API 33 and later only the POST_NOTIFICATIONS grant is checked; below that the answer is
     * always true.
     */
    fun canPostNotifications(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    fun ensureChannel(
        context: Context,
        notificationManager: NotificationManagerCompat,
        channelId: String,
        channelName: String,
        channelDescription: String? = null,
        importance: Int = NotificationManagerCompat.IMPORTANCE_LOW,
        showBadge: Boolean = false
    ) {
        // Notification channels exist only from API 26, so on older devices this returns without
        // doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val builder = NotificationChannelCompat.Builder(channelId, importance)
            .setName(channelName)
            .setShowBadge(showBadge)
        // A null or empty description leaves the channel description unset.
        if (!channelDescription.isNullOrEmpty()) {
            builder.setDescription(channelDescription)
        }
        // Android keeps an existing channel's importance when the same id is created again, so
        // changing the importance argument does not alter a channel that already exists.
        notificationManager.createNotificationChannel(builder.build())
    }

    fun buildOngoingProgressNotification(
        context: Context,
        channelId: String,
        title: CharSequence,
        contentText: CharSequence,
        subText: CharSequence? = null,
        smallIcon: Int,
        contentIntent: PendingIntent,
        /** 0..[maxProgress]; null = indeterminate spinner */
        progressPercent: Int?,
        maxProgress: Int = 100,
        ticker: CharSequence? = null,
        priority: Int = NotificationCompat.PRIORITY_LOW,
        onlyAlertOnce: Boolean = true
    ): Notification {
        // Ongoing keeps the user from swiping it away, and onlyAlertOnce stops each progress
        // update from sounding or vibrating again.
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(contentText)
            .setSmallIcon(smallIcon)
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(onlyAlertOnce)
            .setPriority(priority)
        ticker?.let { builder.setTicker(it) }
        subText?.let { builder.setSubText(it) }
        // A null percentage gives an indeterminate bar (max 0, progress 0, indeterminate true).
        if (progressPercent == null) {
            builder.setProgress(0, 0, true)
        } else {
            // Out-of-range values are clamped: with maxProgress 100, 130 shows as 100 and -5 as 0.
            // maxProgress must be at least 0, otherwise coerceIn throws IllegalArgumentException.
            val p = progressPercent.coerceIn(0, maxProgress)
            builder.setProgress(maxProgress, p, false)
        }
        return builder.build()
    }

    fun newForegroundInfo(notificationId: Int, notification: Notification): ForegroundInfo {
        // From API 34 the foreground service type is passed explicitly as data sync; older
        // versions use the constructor without a type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundInfo(
                notificationId,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(notificationId, notification)
        }
    }

    /**
     * Posts the notification only when notifications may be posted; otherwise does nothing.
     */
    fun notifyOrSuppress(
        context: Context,
        notificationManager: NotificationManagerCompat,
        notificationId: Int,
        notification: Notification
    ) {
        // When the permission is missing the notification is dropped silently and nothing is
        // queued for later.
        if (!canPostNotifications(context)) return
        notificationManager.notify(notificationId, notification)
    }
}
