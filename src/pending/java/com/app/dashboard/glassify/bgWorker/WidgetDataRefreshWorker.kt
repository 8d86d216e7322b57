package com.app.dashboard.glassify.bgWorker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import unnamed.AppHelpers
import unnamed.CursorUtil
import unnamed.WidgetConfigStore
import unnamed.WorkData
import unnamed.WorkGuard
import unnamed.WorkSuccess

class WidgetDataRefreshWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Every path returns WorkSuccess with empty data, including when work is suppressed or no
     * widgets exist.
     */
    override suspend fun f(): WorkSuccess {
        val context = applicationContext
        if (WorkGuard.isSuppressed(context, 0)) return WorkSuccess(WorkData.empty)
        val classAreas = WidgetConfigStore.getClassAreas(context)
        if (classAreas.isEmpty()) {
            return WorkSuccess(WorkData.empty)
        }
        // The alarm is scheduled again first, and widgets are updated only after the data refresh,
        // so they show the refreshed data.
        CursorUtil.scheduleAlarm(context)
        AppHelpers.refreshData(context)
        WidgetConfigStore.performWidgetUpdate(context)
        return WorkSuccess(WorkData.empty)
    }
}
