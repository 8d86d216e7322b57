package com.app.dashboard.glassify.widgets

import android.content.pm.PackageManager
import android.content.ComponentName
import unnamed.WidgetConfigStore

/**
 * The widgets part of the start command: the launcher places each of the six widgets, and each
 * picture is written to target/ and described.
 */
object WidgetStart {

    private class Placed(val provider: Class<out BaseWidget>, val name: String, val width: Int, val height: Int)

    private val widgets = listOf(
        Placed(DayLgAr::class.java, "day_lg_ar", 300, 140),
        Placed(DayLgArB::class.java, "day_lg_ar_b", 300, 140),
        Placed(DayLgEn::class.java, "day_lg_en", 300, 140),
        Placed(DaySmAr::class.java, "day_sm_ar", 170, 150),
        Placed(DaySmEn::class.java, "day_sm_en", 170, 150),
        Placed(TimeWdg::class.java, "time", 300, 180),
    )

    fun run() {
        val app = WidgetHost.app
        WidgetHost.start()
        for (w in widgets) {
            val info = app.packageManager.getReceiverInfo(ComponentName(app, w.provider), PackageManager.GET_META_DATA)
            val xml = app.resources.getResourceEntryName(info.metaData.getInt("android.appwidget.provider"))
            val id = WidgetHost.place(w.provider)
            val file = WidgetScreens.drawWidget(id, "widget_${w.name}", w.width, w.height)
            println("Widget ${w.provider.simpleName} ($xml) placed as id $id -> $file")
            println("  shows ${WidgetScreens.describe(WidgetHost.viewOf(id))}")
        }
        println("Stored date models for offsets ${WidgetConfigStore.dataModels.keys.sorted()}")
    }
}
