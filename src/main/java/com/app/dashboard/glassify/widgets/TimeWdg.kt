/*
 * Refreshes the placed time widgets: onUpdate gives the ids to BaseWidget's updateWidgets, and
 * updateAppWidget draws one id.
 */
package com.app.dashboard.glassify.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import kotlinx.coroutines.runBlocking
import unnamed.WidgetUpdateJob

/**
 * The time widget: WidgetUpdateJob variant 5 draws it.
 */
class TimeWdg : BaseWidget(true) {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context, appWidgetIds)
    }

    override fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // The calling thread is held until execute and any coroutine it launches in this scope
        // finish.
        runBlocking {
            WidgetUpdateJob(5, appWidgetId, context, this@TimeWdg, appWidgetManager).execute(this)
        }
    }
}
