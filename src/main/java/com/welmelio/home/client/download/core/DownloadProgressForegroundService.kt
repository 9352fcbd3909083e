/*
 * Runs a foreground service that shows one ongoing download-progress notification, driven by the
 * companion's updateProgress, updateSaving and stop. scheduleUpdate debounces updates on the main
 * looper, then deliverUpdate sends an ACTION_UPDATE intent to the service or, when a foreground
 * start is refused or fails, posts the same notification directly. onStartCommand reads the intent
 * extras, builds the notification and promotes the service to foreground. The static isRunning
 * flag is written by the service and read by deliverUpdate to choose a plain startService or a new
 * foreground start. Both paths share NOTIF_ID, so each update replaces the previous notification.
 */
package com.welmelio.home.client.download.core

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock

import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.welmelio.home.R
import com.welmelio.home.client.download.ui.DownloadManagerActivity
import com.welmelio.home.notification.AppProgressNotifications

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * 下载进度前台通知。
 */
class DownloadProgressForegroundService : Service() {

    /**
     * Lazy, so NotificationManagerCompat.from runs only after the Service context is attached, not
     * during construction.
     */
    private val nm: NotificationManagerCompat by lazy { NotificationManagerCompat.from(this) }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Any other action, including the null intent a START_STICKY restart delivers, drops the
        // notification and ends this start request.
        if (intent?.action != ACTION_UPDATE) {
            stopForegroundRemoveCompat()
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // When AppProgressNotifications.canPostNotifications reports false, the flag is cleared so
        // later updates do not take the plain startService path, and the service stops.
        if (!AppProgressNotifications.canPostNotifications(this)) {
            setRunning(false)
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // Set before promotion so follow-up intents go through plain startService;
        // startForegroundSafely clears it again if promotion fails.
        setRunning(true)
        ensureDownloadChannel()
        val file = intent.getStringExtra(EXTRA_FILE).orEmpty()
        // Clamped so the bar and count stay valid: 150 becomes 100, -5 becomes 0, and an active
        // count of 0 becomes 1.
        val progress = intent.getIntExtra(EXTRA_PROGRESS, 0).coerceIn(0, 100)
        val active = intent.getIntExtra(EXTRA_ACTIVE, 1).coerceAtLeast(1)
        val indeterminate = intent.getBooleanExtra(EXTRA_INDETERMINATE, false)
        val saving = intent.getBooleanExtra(EXTRA_SAVING, false)
        // Indeterminate or saving updates pass a null percent, so the text shows no number; for
        // example, progress 40 with saving true renders only the saving text.
        val notification = buildDownloadProgressNotification(
            fileName = file,
            progressPercent = progress.takeIf { !indeterminate && !saving },
            activeCount = active,
            saving = saving,
        )
        // The service has already stopped itself after a notification-related failure, so it asks
        // not to be recreated.
        if (!startForegroundSafely(notification, startId)) {
            return START_NOT_STICKY
        }
        // Sticky lets the system recreate the service after it is killed; the null intent of that
        // restart then hits the stop branch.
        return START_STICKY
    }

    override fun onDestroy() {
        // Clears the shared flag first so updates arriving after destruction start a new
        // foreground service instead of a plain startService.
        setRunning(false)
        stopForegroundRemoveCompat()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun ensureDownloadChannel() {
        ensureDownloadChannel(this, nm)
    }

    private fun buildDownloadProgressNotification(
        fileName: String,
        progressPercent: Int?,
        activeCount: Int,
        saving: Boolean,
    ): Notification {
        // Tapping opens DownloadManagerActivity; FLAG_IMMUTABLE satisfies the mutability flag
        // newer Android requires, and FLAG_UPDATE_CURRENT reuses the request-code-0 intent.
        val pending = PendingIntent.getActivity(
            this,
            0,
            Intent(this, DownloadManagerActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val title = getString(
            if (saving) R.string.download_saving else R.string.downloading
        )
        // The task-count subtext appears only when more than one download is active.
        val subText = if (activeCount > 1) {
            getString(R.string.image_download_notify_tasks, activeCount)
        } else {
            null
        }
        // An empty file name falls back to the generic download string instead of leaving the text
        // empty.
        val fileLabel = fileName.ifEmpty { getString(R.string.download) }
        // Saving wins over a percent; with no percent the text is just the file label.
        val text = when {
            saving -> getString(R.string.image_download_notify_saving, fileLabel)
            progressPercent != null -> getString(
                R.string.image_download_notify_progress,
                fileLabel,
                progressPercent,
            )
            else -> fileLabel
        }
        return AppProgressNotifications.buildOngoingProgressNotification(
            context = this,
            channelId = CHANNEL_ID,
            title = title,
            contentText = text,
            subText = subText,
            smallIcon = android.R.drawable.stat_sys_download,
            contentIntent = pending,
            progressPercent = progressPercent,
        )
    }

    /** @return false 表示服务已因无法升前台而停止 */
    private fun startForegroundSafely(notification: Notification, startId: Int): Boolean = try {
        startForegroundWithType(notification)
        true
    } catch (e: RuntimeException) {
        // SecurityException and bad-notification failures stop the service so the caller returns
        // START_NOT_STICKY; any other RuntimeException propagates.
        if (e.isBadForegroundNotification()) {
            setRunning(false)
            stopSelf(startId)
            false
        } else {
            throw e
        }
    }

    private fun startForegroundWithType(notification: Notification) {
        // From API 34 a foreground service must declare its type when it starts, here data sync;
        // older releases use the untyped call.
        if (Build.VERSION.SDK_INT >= 34) {
            ServiceCompat.startForeground(
                this,
                NOTIF_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
            )
        } else {
            startForeground(NOTIF_ID, notification)
        }
    }

    /**
     * SecurityException is matched by type and the others by class-name suffix or by message
     * substring; only the message comparison ignores case.
     */
    private fun RuntimeException.isBadForegroundNotification(): Boolean =
        this is SecurityException ||
            javaClass.name.endsWith("CannotPostForegroundServiceNotificationException") ||
            message?.contains("Bad notification for startForeground", ignoreCase = true) == true

    private fun stopForegroundRemoveCompat() {
        // STOP_FOREGROUND_REMOVE drops the notification as well as the foreground status.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    companion object {
        private const val CHANNEL_ID = "image_download_progress"
        /**
         * Shared by the foreground notification and the posted fallback, so either one replaces
         * the other and stop cancels both.
         */
        private const val NOTIF_ID = 71044
        private const val EXTRA_FILE = "extra_file"
        private const val EXTRA_PROGRESS = "extra_progress"
        private const val EXTRA_ACTIVE = "extra_active"
        private const val EXTRA_INDETERMINATE = "extra_indeterminate"
        private const val EXTRA_SAVING = "extra_saving"
        private const val ACTION_UPDATE = "com.welmelio.home.download.progress.UPDATE"
        /**
         * Minimum spacing between the previous delivery and the next non-immediate one.
         */
        private const val MIN_UPDATE_INTERVAL_MS = 800L

        /**
         * Process-wide flag, true from a permitted ACTION_UPDATE start until stop, destroy or a
         * failed promotion.
         */
        private val isRunning = AtomicBoolean(false)
        /**
         * elapsedRealtime of the last delivery; it starts at 0, so the first update normally goes
         * out without delay.
         */
        private val lastPostedElapsed = AtomicLong(0L)
        private val debounceHandler = Handler(Looper.getMainLooper())
        /**
         * The single queued delivery; scheduling a new one cancels it, so only the newest update
         * within a debounce window is shown.
         */
        private var pendingUpdate: Runnable? = null

        internal fun setRunning(running: Boolean) {
            isRunning.set(running)
        }

        fun updateProgress(
            context: Context,
            fileName: String,
            progressPercent: Int,
            activeCount: Int,
            indeterminate: Boolean = false,
        ) {
            // Indeterminate updates bypass the debounce; determinate ones are throttled.
            scheduleUpdate(
                context,
                fileName,
                progressPercent,
                activeCount,
                indeterminate = indeterminate,
                saving = false,
                immediate = indeterminate,
            )
        }

        fun updateSaving(
            context: Context,
            fileName: String,
            activeCount: Int,
        ) {
            // The 99 is never displayed because saving nulls the percent; saving updates are
            // always delivered at once.
            scheduleUpdate(
                context,
                fileName,
                progressPercent = 99,
                activeCount = activeCount,
                indeterminate = false,
                saving = true,
                immediate = true,
            )
        }

        fun stop(context: Context) {
            // Cancels any queued delivery first so a late runnable cannot restart the service
            // after it is stopped.
            pendingUpdate?.let(debounceHandler::removeCallbacks)
            pendingUpdate = null
            setRunning(false)
            context.applicationContext.stopService(
                Intent(context.applicationContext, DownloadProgressForegroundService::class.java),
            )
            // Also removes a notification posted by postNotificationOnly when no service was
            // running.
            NotificationManagerCompat.from(context.applicationContext).cancel(NOTIF_ID)
        }

        private fun scheduleUpdate(
            context: Context,
            fileName: String,
            progressPercent: Int,
            activeCount: Int,
            indeterminate: Boolean,
            saving: Boolean,
            immediate: Boolean,
        ) {
            val app = context.applicationContext
            // While notifications cannot be posted, updates are dropped rather than queued.
            if (!AppProgressNotifications.canPostNotifications(app)) return

            val nowMs = SystemClock.elapsedRealtime()
            val runnable = Runnable {
                pendingUpdate = null
                // Stamps the time when the runnable runs, not when it was scheduled, so the next
                // interval counts from the actual delivery.
                lastPostedElapsed.set(SystemClock.elapsedRealtime())
                deliverUpdate(app, fileName, progressPercent, activeCount, indeterminate, saving)
            }
            pendingUpdate?.let(debounceHandler::removeCallbacks)
            pendingUpdate = runnable

            val delay = if (immediate || saving) {
                0L
            } else {
                // Example: last delivery at 10,000 ms and now 10,300 ms give elapsed 300 and a
                // delay of 500; at 10,900 ms elapsed is 900 and the update posts at once.
                val elapsed = nowMs - lastPostedElapsed.get()
                if (elapsed >= MIN_UPDATE_INTERVAL_MS) 0L else MIN_UPDATE_INTERVAL_MS - elapsed
            }
            debounceHandler.postDelayed(runnable, delay)
        }

        private fun deliverUpdate(
            context: Context,
            fileName: String,
            progressPercent: Int,
            activeCount: Int,
            indeterminate: Boolean,
            saving: Boolean,
        ) {
            val intent = updateIntent(
                context,
                fileName,
                progressPercent,
                activeCount,
                indeterminate,
                saving,
            )
            // A running service is already foreground, so startService only hands it the new
            // intent; if that throws, the notification is posted directly.
            if (isRunning.get()) {
                try {
                    context.startService(intent)
                } catch (_: Exception) {
                    postNotificationOnly(
                        context,
                        fileName,
                        progressPercent,
                        activeCount,
                        indeterminate,
                        saving,
                    )
                }
                return
            }
            // When a new foreground start is not allowed, the same notification is posted without
            // a service.
            if (!canStartNewForegroundService()) {
                postNotificationOnly(
                    context,
                    fileName,
                    progressPercent,
                    activeCount,
                    indeterminate,
                    saving,
                )
                return
            }
            // A refused background start or an illegal start state also falls back to posting
            // directly.
            try {
                ContextCompat.startForegroundService(context, intent)
            } catch (_: ForegroundServiceStartNotAllowedException) {
                postNotificationOnly(
                    context,
                    fileName,
                    progressPercent,
                    activeCount,
                    indeterminate,
                    saving,
                )
            } catch (_: IllegalStateException) {
                postNotificationOnly(
                    context,
                    fileName,
                    progressPercent,
                    activeCount,
                    indeterminate,
                    saving,
                )
            }
        }

        private fun updateIntent(
            context: Context,
            fileName: String,
            progressPercent: Int,
            activeCount: Int,
            indeterminate: Boolean,
            saving: Boolean,
        ): Intent =
            Intent(context, DownloadProgressForegroundService::class.java).apply {
                action = ACTION_UPDATE
                putExtra(EXTRA_FILE, fileName)
                putExtra(EXTRA_PROGRESS, progressPercent)
                putExtra(EXTRA_ACTIVE, activeCount)
                putExtra(EXTRA_INDETERMINATE, indeterminate)
                putExtra(EXTRA_SAVING, saving)
            }

        private fun canStartNewForegroundService(): Boolean {
            // Before API 31 there is no background restriction on starting foreground services;
            // from 31 the process must be at least STARTED, meaning an activity is started.
            if (Build.VERSION.SDK_INT < 31) return true
            return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        }

        /**
         * Used by both the service and the fallback path, so both post to the same low-importance
         * channel.
         */
        private fun ensureDownloadChannel(context: Context, nm: NotificationManagerCompat) {
            val name = context.getString(R.string.image_download_notify_channel_name)
            val description = context.getString(R.string.image_download_notify_channel_desc)
            AppProgressNotifications.ensureChannel(
                context = context,
                notificationManager = nm,
                channelId = CHANNEL_ID,
                channelName = name,
                channelDescription = description,
                importance = NotificationManager.IMPORTANCE_LOW,
            )
        }

        private fun postNotificationOnly(
            context: Context,
            fileName: String,
            progressPercent: Int,
            activeCount: Int,
            indeterminate: Boolean,
            saving: Boolean,
        ) {
            val nm = NotificationManagerCompat.from(context)
            ensureDownloadChannel(context, nm)
            // This path bypasses onStartCommand, so it applies the same clamping and null-percent
            // rule itself.
            val notification = buildDownloadProgressNotification(
                context = context,
                fileName = fileName,
                progressPercent = progressPercent.coerceIn(0, 100).takeIf {
                    !indeterminate && !saving
                },
                activeCount = activeCount.coerceAtLeast(1),
                saving = saving,
            )
            AppProgressNotifications.notifyOrSuppress(context, nm, NOTIF_ID, notification)
        }

        /**
         * Mirrors the instance builder but takes an explicit context, so the fallback notification
         * looks the same as the service's.
         */
        private fun buildDownloadProgressNotification(
            context: Context,
            fileName: String,
            progressPercent: Int?,
            activeCount: Int,
            saving: Boolean,
        ): Notification {
            val pending = PendingIntent.getActivity(
                context,
                0,
                Intent(context, DownloadManagerActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            val title = context.getString(
                if (saving) R.string.download_saving else R.string.downloading
            )
            val subText = if (activeCount > 1) {
                context.getString(R.string.image_download_notify_tasks, activeCount)
            } else {
                null
            }
            val fileLabel = fileName.ifEmpty { context.getString(R.string.download) }
            val text = when {
                saving -> context.getString(R.string.image_download_notify_saving, fileLabel)
                progressPercent != null -> context.getString(
                    R.string.image_download_notify_progress,
                    fileLabel,
                    progressPercent,
                )
                else -> fileLabel
            }
            return AppProgressNotifications.buildOngoingProgressNotification(
                context = context,
                channelId = CHANNEL_ID,
                title = title,
                contentText = text,
                subText = subText,
                smallIcon = android.R.drawable.stat_sys_download,
                contentIntent = pending,
                progressPercent = progressPercent,
            )
        }
    }
}
