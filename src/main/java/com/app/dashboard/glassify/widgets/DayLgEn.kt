/*
 * Keeps this widget's copies current: onUpdate gives the ids to BaseWidget's updateWidgets, and
 * updateAppWidget renders one id at a time.
 */
package com.app.dashboard.glassify.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import kotlinx.coroutines.runBlocking
import unnamed.WidgetUpdateJob

/**
 * The large English day widget: WidgetUpdateJob variant 2 draws it.
 */
class DayLgEn : BaseWidget() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context, appWidgetIds)
    }

    override fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // runBlocking returns only after execute and every coroutine it starts in this scope
        // complete.
        runBlocking {
            WidgetUpdateJob(2, appWidgetId, context, this@DayLgEn, appWidgetManager).execute(this)
        }
    }
}
