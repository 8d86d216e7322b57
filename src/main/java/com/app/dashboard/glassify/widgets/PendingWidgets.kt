// Bridge for the appstart branch only: the widget providers come with the widgets issues. The
// coordinator deletes this file at the merge and points MainActivity at the real ones.
package com.app.dashboard.glassify.widgets

import android.appwidget.AppWidgetProvider

class DayLgAr : AppWidgetProvider()
class DayLgArB : AppWidgetProvider()
class DayLgEn : AppWidgetProvider()
class DaySmAr : AppWidgetProvider()
class DaySmEn : AppWidgetProvider()
class TimeWdg : AppWidgetProvider()
