/*
 * Refreshes the placed copies of this widget: onUpdate passes the ids to BaseWidget's
 * updateWidgets, while updateAppWidget draws a single id.
 */
package com.app.dashboard.glassify.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import kotlinx.coroutines.runBlocking
import unnamed.WidgetUpdateJob

/**
 * The large Arabic day widget, weekday picture set b: WidgetUpdateJob variant 1 draws it.
 */
class DayLgArB : BaseWidget() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context, appWidgetIds)
    }

    override fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // The calling thread waits here until execute, and any coroutine it launches in this
        // scope, is done.
        runBlocking {
            WidgetUpdateJob(1, appWidgetId, context, this@DayLgArB, appWidgetManager).execute(this)
        }
    }
}
