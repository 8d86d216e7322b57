package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.app.dashboard.glassify.bgWorker.MyTimerBroadcast
import com.app.dashboard.glassify.bgWorker.WidgetDataRefreshWorker
import java.util.Calendar

/**
 * Schedules the widgets' background refresh: the unique work "widget_data_refresh" and the alarm
 * (request code 12222) that fires MyTimerBroadcast. BaseWidget cancels both.
 */
object CursorUtil {

    /**
     * Runs WidgetDataRefreshWorker once now, replacing a refresh still waiting.
     */
    fun scheduleDataRefresh(context: Context) {
        WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
            "widget_data_refresh",
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.from(WidgetDataRefreshWorker::class.java)
        )
    }

    /**
     * Sets the 12222 alarm for the next midnight, when the widgets' date changes. MyTimerBroadcast
     * sets it again each time it fires.
     */
    fun scheduleAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            12222,
            Intent(context, MyTimerBroadcast::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val midnight = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        alarmManager.set(AlarmManager.RTC, midnight.timeInMillis, pendingIntent)
    }
}
