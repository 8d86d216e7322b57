/*
 * A WorkManager worker that re-arms the widget alarm, refreshes data through AppHelpers and then
 * updates the widgets, unless WorkGuard suppresses work or no widget is placed.
 */
package com.app.dashboard.glassify.bgWorker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import unnamed.AppHelpers
import unnamed.CursorUtil
import unnamed.WidgetConfigStore
import unnamed.WorkGuard

class WidgetDataRefreshWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Every path returns success with empty data, including when work is suppressed or no
     * widgets exist.
     */
    override suspend fun doWork(): Result {
        val context = applicationContext
        // Uses the same WorkGuard check, with argument 0, as the timer receiver.
        if (WorkGuard.isSuppressed(context, 0)) return Result.success(Data.EMPTY)
        val placedWidgets = WidgetConfigStore.getPlacedWidgets(context)
        if (placedWidgets.isEmpty()) {
            return Result.success(Data.EMPTY)
        }
        CursorUtil.scheduleAlarm(context)
        AppHelpers.refreshData(context)
        WidgetConfigStore.performWidgetUpdate(context)
        return Result.success(Data.EMPTY)
    }
}
