/*
 * Handles the widget timer alarm. It cancels the pending alarm for this receiver and re-arms it
 * through CursorUtil.scheduleAlarm only while widgets are placed. Then, unless WorkGuard
 * suppresses work, it runs TimerWork on the IO dispatcher.
 */
package com.app.dashboard.glassify.bgWorker

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CursorUtil
import unnamed.TimerWork
import unnamed.WidgetConfigStore
import unnamed.WorkGuard

class MyTimerBroadcast : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            val ids = WidgetConfigStore.getPlacedWidgets(context)
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                PendingIntent.getBroadcast(context, 12222,
                    Intent(context, MyTimerBroadcast::class.java), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
            // With no placed widgets the cancelled alarm is not re-armed, so the timer chain
            // stops.
            if (ids.isNotEmpty()) CursorUtil.scheduleAlarm(context)
            if (ids.isNotEmpty()) {
                if (!WorkGuard.isSuppressed(context, 0)) {
                    // goAsync keeps the broadcast alive after onReceive returns until the
                    // PendingResult, handed to TimerWork, is finished.
                    val pending = goAsync()
                    CoroutineScope(Dispatchers.IO).launch(block = TimerWork(context, pending, null, 4))
                }
            }
        }
    }
}
