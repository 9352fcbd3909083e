/*
 * Builds the done and paused notifications of a background download through builder, which makes
 * sure the channel exists before each one, and posts them through AppProgressNotifications under
 * two fixed IDs. Each new done or paused notification therefore replaces the previous one of its
 * kind. Taps and action buttons are broadcast PendingIntents made by broadcast. Progress calls
 * pass straight to the foreground service.
 */
package com.welmelio.home.client.download.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.welmelio.home.R
import com.welmelio.home.client.download.receiver.CancelAllReceiver
import com.welmelio.home.client.download.receiver.IntentExtraPath
import com.welmelio.home.client.download.receiver.OpenFileReceiver
import com.welmelio.home.client.download.receiver.ResumeReceiver
import com.welmelio.home.notification.AppProgressNotifications

/**
 * Download notifications: the progress goes through DownloadProgressForegroundService; the done
 * notification opens the file through OpenFileReceiver; the stop notification offers resume and
 * cancel all through their receivers.
 */
class DownloadNotificationSender(private val context: Context) {

    /**
     * Created on first use, so constructing this sender touches no notification service.
     */
    private val nm: NotificationManagerCompat by lazy { NotificationManagerCompat.from(context) }

    fun showDownloadProgressNotification(progress: Int, fileName: String) {
        DownloadProgressForegroundService.updateProgress(context, fileName, progress, 1)
    }

    fun cancelDownloadProgressNotification() {
        DownloadProgressForegroundService.stop(context)
    }

    /**
     * filePath is the saved file itself; a tap hands it to OpenFileReceiver.
     */
    fun showDownloadDoneNotification(fileName: String, filePath: String) {
        // The request code is fixed per receiver class and FLAG_UPDATE_CURRENT is set, so each
        // call rewrites the path extra of the one shared PendingIntent.
        val open = broadcast(OpenFileReceiver::class.java) { putExtra(IntentExtraPath, filePath) }
        val builder = builder(context.getString(R.string.save_success), fileName)
            .setContentIntent(open)
            .setAutoCancel(true)
        notify(NOTIFY_DONE_ID, builder)
    }

    fun showDownloadStopNotification(fileName: String) {
        val builder = builder(context.getString(R.string.paused), fileName)
            .addAction(0, context.getString(R.string.resume), broadcast(ResumeReceiver::class.java))
            .addAction(0, context.getString(R.string.clear_all), broadcast(CancelAllReceiver::class.java))
            .setAutoCancel(true)
        // This ID differs from the done notification's, so a paused and a finished notification
        // can be shown side by side.
        notify(NOTIFY_STOP_ID, builder)
    }

    private fun builder(title: String, text: String): NotificationCompat.Builder {
        // Runs before every builder, so posting never depends on an earlier setup call.
        AppProgressNotifications.ensureChannel(
            context = context,
            notificationManager = nm,
            channelId = CHANNEL_ID,
            channelName = context.getString(R.string.image_download_notify_channel_name),
            channelDescription = context.getString(R.string.image_download_notify_channel_desc),
        )
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(title)
            .setContentText(text)
    }

    private fun notify(id: Int, builder: NotificationCompat.Builder) {
        AppProgressNotifications.notifyOrSuppress(context, nm, id, builder.build())
    }

    /**
     * The request code is the hash of the receiver's class name. Different receivers get separate
     * PendingIntents, while repeated calls for one receiver reuse and update the same one.
     * FLAG_IMMUTABLE stops whoever fires it from filling in fields of the intent.
     */
    private fun broadcast(receiver: Class<*>, extras: Intent.() -> Unit = {}): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            receiver.name.hashCode(),
            Intent(context, receiver).apply(extras),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

    companion object {
        private const val CHANNEL_ID = "image_download"
        private const val NOTIFY_DONE_ID = 71045
        private const val NOTIFY_STOP_ID = 71046
    }
}
