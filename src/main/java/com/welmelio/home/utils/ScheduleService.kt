/*
 * Schedules a one-shot broadcast alarm about half a second ahead. Its action is taken from the
 * starting Intent's actionName extra, and the companion holds that key plus two action strings.
 */
package com.welmelio.home.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.SystemClock

class ScheduleService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // Without the extra nothing is scheduled and the default start result is returned.
            val actionName = intent?.getStringExtra(ActionName)
                ?: return super.onStartCommand(intent, flags, startId)
            alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
            val alarmIntent = Intent().apply {
                action = actionName
            }
            pendingIntent = PendingIntent.getBroadcast(
                this, 0, alarmIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            // TimeInterval is added to elapsedRealtime, so it means 500 milliseconds; this clock
            // also counts time spent in deep sleep.
            val time = SystemClock.elapsedRealtime() + TimeInterval
            // The SDK check short-circuits, so canScheduleExactAlarms, added in API 31, runs only
            // there. Below 31, or when exact alarms are refused, the inexact set is used, which
            // the system may delay.
            if (Build.VERSION.SDK_INT >= 31 && alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pendingIntent)
            } else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pendingIntent)
            }
        } catch (e: SecurityException) {
            // A SecurityException while scheduling is only printed; the service still returns its
            // normal start result.
            e.printStackTrace()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Both fields are assigned anew on each start command that carries an action.
     */
    lateinit var alarmManager: AlarmManager
    lateinit var pendingIntent: PendingIntent

    companion object {
        const val ActionName = "actionName"
        const val UploadCheckAction = "com.welmelio.upload.check"
        const val PayResultCheckAction = "com.welmelio.pay.check"
        const val TimeInterval = 500
    }
}
