/*
 * Refreshes each placed copy of this widget: onUpdate hands the ids to BaseWidget's updateWidgets,
 * and updateAppWidget draws one id.
 */
package com.app.dashboard.glassify.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import kotlinx.coroutines.runBlocking
import unnamed.WidgetUpdateJob

/**
 * The large Arabic day widget: WidgetUpdateJob variant 0 draws it.
 */
class DayLgAr : BaseWidget() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context, appWidgetIds)
    }

    override fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // runBlocking holds the calling thread until execute and every coroutine it starts in the
        // passed scope finish.
        runBlocking {
            WidgetUpdateJob(0, appWidgetId, context, this@DayLgAr, appWidgetManager).execute(this)
        }
    }
}
