/*
 * Refreshes every placed copy of this widget: onUpdate passes the ids to BaseWidget's
 * updateWidgets, and updateAppWidget draws a single id.
 */
package com.app.dashboard.glassify.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import kotlinx.coroutines.runBlocking
import unnamed.WidgetUpdateJob

/**
 * The small English day widget: WidgetUpdateJob variant 4 draws it.
 */
class DaySmEn : BaseWidget() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context, appWidgetIds)
    }

    override fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // runBlocking keeps the caller waiting until execute and the coroutines it starts in this
        // scope end.
        runBlocking {
            WidgetUpdateJob(4, appWidgetId, context, this@DaySmEn, appWidgetManager).execute(this)
        }
    }
}
