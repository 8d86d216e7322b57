package unnamed

import android.content.Context

object ColorResources {

    /**
     * Starts the widgets' timer: the 12222 alarm to MyTimerBroadcast, so the date is redrawn when
     * the day changes even before the refresh work runs.
     */
    fun scheduleTimer(context: Context) {
        CursorUtil.scheduleAlarm(context)
    }
}
