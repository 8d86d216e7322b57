/*
 * Updates each placed copy of this widget: onUpdate forwards the ids to BaseWidget's
 * updateWidgets, and updateAppWidget draws one of them.
 */
package com.app.dashboard.glassify.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import kotlinx.coroutines.runBlocking
import unnamed.WidgetUpdateJob

/**
 * The small Arabic day widget: WidgetUpdateJob variant 3 draws it.
 */
class DaySmAr : BaseWidget() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context, appWidgetIds)
    }

    override fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // Blocks the calling thread until execute and any coroutine it starts in the given scope
        // have finished.
        runBlocking {
            WidgetUpdateJob(3, appWidgetId, context, this@DaySmAr, appWidgetManager).execute(this)
        }
    }
}
