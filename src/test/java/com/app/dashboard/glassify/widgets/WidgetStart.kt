/*
 * Runs the widgets through a user's session and prints what each step produced, instead of
 * asserting. It starts the host, places the six providers in list order and draws each one. Next
 * it taps through the settings popups of three widgets and the colour popup of the time widget,
 * then fires the refresh alarm and waits for the rebuild. Last it drives the licence layouts
 * through shared preferences and clears them. Every later step reaches a widget through the id the
 * first loop stored in its Placed, so the widgets must be placed before any popup step.
 */
package com.app.dashboard.glassify.widgets

import android.app.AlarmManager
import android.content.ComponentName
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import com.app.dashboard.glassify.views.CheckboxItemView
import com.app.dashboard.glassify.views.StepperView
import com.skydoves.colorpickerview.ColorPickerView
import com.zennolix.app.glassifypro.R
import org.robolectric.Robolectric
import org.robolectric.Shadows
import java.util.Date
import unnamed.WidgetConfigStore
import unnamed.WorkGuard

/**
 * The widgets part of the start command: the launcher places each of the six widgets; settings
 * are changed through the widgets' own settings popups; each picture is written to target/ and
 * what it shows is printed.
 */
object WidgetStart {

    /**
     * Pairs a provider with its picture name and the dp size a launcher would give it. id is zero
     * until place returns the real one.
     */
    private class Placed(val provider: Class<out BaseWidget>, val name: String, val width: Int, val height: Int) {
        var id = 0
    }

    /**
     * Order matters: later steps reach widgets by index, with 0 for DayLgAr, 2 for DayLgEn, 3 for
     * DaySmAr, 4 for DaySmEn and 5 for TimeWdg.
     */
    private val widgets = listOf(
        Placed(DayLgAr::class.java, "day_lg_ar", 300, 180),
        Placed(DayLgArB::class.java, "day_lg_ar_b", 300, 180),
        Placed(DayLgEn::class.java, "day_lg_en", 300, 180),
        Placed(DaySmAr::class.java, "day_sm_ar", 190, 170),
        Placed(DaySmEn::class.java, "day_sm_en", 190, 170),
        Placed(TimeWdg::class.java, "time", 300, 180),
    )

    /**
     * The suffix keeps a redrawn widget from overwriting its first picture; for example,
     * widget_day_lg_ar_arabic_dual.png sits beside widget_day_lg_ar.png.
     */
    private fun draw(w: Placed, suffix: String = "") {
        val file = WidgetScreens.drawWidget(w.id, "widget_${w.name}$suffix", w.width, w.height)
        println("  ${w.provider.simpleName} -> $file: ${WidgetScreens.describe(WidgetHost.viewOf(w.id))}")
    }

    fun run() {
        val app = WidgetHost.app
        WidgetHost.start()
        println("Widgets placed by the launcher:")
        for (w in widgets) {
            // Reads the receiver's manifest meta-data, as a launcher does, to print the name of
            // the provider XML resource.
            val info = app.packageManager.getReceiverInfo(ComponentName(app, w.provider), PackageManager.GET_META_DATA)
            val xml = app.resources.getResourceEntryName(info.metaData.getInt("android.appwidget.provider"))
            w.id = WidgetHost.place(w.provider)
            println("  ${w.provider.simpleName} ($xml, receiver \"${info.loadLabel(app.packageManager)}\") got id ${w.id}")
            draw(w)
        }
        println("  date models stored for Hijri offsets ${WidgetConfigStore.dataModels.keys.sorted()}")

        println("Settings popup opened from the DayLgAr widget's settings button:")
        // The changes made in this popup redraw widgets[0], which is then drawn again under the
        // _arabic_dual suffix.
        val popup = WidgetHost.openSettings(widgets[0].id)
        println("  popup -> ${WidgetScreens.drawActivity(popup, "popup_settings")}")
        tap(popup, R.id.arabicButton, "Arabic on")
        tap(popup, R.id.dualButton, "Gregorian and Hijri on")
        step(popup, R.id.size2, R.id.btnIncrement, "text size +")
        popup.findViewById<View>(R.id.btnHijriIncrement)!!.performClick()
        WidgetHost.idle()
        println("  tapped Hijri offset +: offset now ${config(widgets[0]).hijriOffSet}")
        println("  popup after the changes -> ${WidgetScreens.drawActivity(popup, "popup_settings_changed")}")
        draw(widgets[0], "_arabic_dual")

        println("Settings popup of DayLgEn: Hijri, picture size -")
        WidgetHost.openSettings(widgets[2].id).also {
            tap(it, R.id.hijriButton, "Hijri on")
            step(it, R.id.size1, R.id.btnDecrement, "picture size -")
        }
        draw(widgets[2], "_hijri")

        println("Settings popup of DaySmAr: Arabic, Hijri")
        WidgetHost.openSettings(widgets[3].id).also {
            tap(it, R.id.arabicButton, "Arabic on")
            tap(it, R.id.hijriButton, "Hijri on")
        }
        draw(widgets[3], "_arabic_hijri")

        println("Colour popup, from the TimeWdg widget's settings popup:")
        val settings = WidgetHost.openSettings(widgets[5].id)
        settings.findViewById<View>(R.id.btnColor)!!.performClick()
        val colour = Robolectric.buildActivity(PopupColorConfigActivity::class.java, WidgetHost.startedActivity()).setup()
        // The user touches the colour wheel a little right of its centre.
        val picker = colour.get().findViewById<ColorPickerView>(R.id.pickerView)!!
        // A down followed by an up makes one complete tap; idling after each event lets the picker
        // handle both before the next.
        val x = picker.width * 0.75f
        val y = picker.height * 0.4f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
            WidgetHost.idle()
        }
        // The picked colour is saved off the main thread, so the store is polled until colorTint
        // is no longer zero.
        WidgetHost.await("the colour redraw") { config(widgets[5]).colorTint != 0 }
        // %08X prints the tint as eight hex digits, alpha first.
        println("  picked colour #%08X -> %s".format(config(widgets[5]).colorTint,
            WidgetScreens.drawActivity(colour.get(), "popup_colour")))
        draw(widgets[5], "_tinted")
        colour.get().findViewById<View>(R.id.btnReset)!!.performClick()
        WidgetHost.await("the reset redraw") { config(widgets[5]).colorTint == Color.WHITE }
        println("  reset: colour #%08X".format(config(widgets[5]).colorTint))
        // Destroying the activity closes the colour popup for good before the refresh steps.
        colour.pause().stop().destroy()

        println("Background refresh:")
        val alarmManager = Shadows.shadowOf(app.getSystemService(AlarmManager::class.java))
        // single() fails unless exactly one work is stored under that unique name.
        val work = WidgetHost.refreshWork().single()
        println("  unique work widget_data_refresh (enqueued when the first widget was enabled): ${work.state}")
        // Finds the alarm by its PendingIntent request code; single() fails unless exactly one
        // alarm matches.
        val alarm = alarmManager.scheduledAlarms.single { Shadows.shadowOf(it.operation).requestCode == 12222 }
        println("  alarm 12222 to MyTimerBroadcast set for ${Date(alarm.triggerAtMs)}")
        // Emptied first so the wait can tell that the timer rebuilt the models: it waits for five
        // entries and for WorkGuard to report that no run is in progress.
        WidgetConfigStore.dataModels.clear()
        alarmManager.fireAlarm(alarm)
        WidgetHost.await("the timer work") { WidgetConfigStore.dataModels.size == 5 && !WorkGuard.running.get() }
        println("  alarm fired: date models rebuilt for offsets ${WidgetConfigStore.dataModels.keys.sorted()}, widgets redrawn, alarm set again: " +
            alarmManager.scheduledAlarms.any { Shadows.shadowOf(it.operation).requestCode == 12222 })

        println("Licence flags both false (first run, then after it):")
        // With both flags false, first_run true gives the activation picture and first_run false
        // gives the licence-invalid one, as the picture names show.
        val prefs = app.getSharedPreferences("jfdb_confs", 0)
        prefs.edit().putBoolean("functional_dashboard", false).putBoolean("licence", false)
            .putBoolean("first_run", true).commit()
        WidgetConfigStore.performWidgetUpdate(app)
        draw(widgets[4], "_activation_needed")
        prefs.edit().putBoolean("first_run", false).commit()
        WidgetConfigStore.performWidgetUpdate(app)
        draw(widgets[4], "_licence_invalid")
        // Clearing the preferences removes every flag set above before the last redraw.
        prefs.edit().clear().commit()
        WidgetConfigStore.performWidgetUpdate(app)
    }

    private fun config(w: Placed) = WidgetConfigStore.load(w.id, WidgetHost.app, w.provider.name)

    private fun tap(popup: PopupConfigActivity, row: Int, what: String) {
        popup.findViewById<CheckboxItemView>(row)!!.findViewById<View>(R.id.checked)!!.performClick()
        WidgetHost.idle()
        println("  tapped $what")
    }

    private fun step(popup: PopupConfigActivity, row: Int, button: Int, what: String) {
        val stepper = popup.findViewById<StepperView>(row)!!
        stepper.findViewById<View>(button)!!.performClick()
        WidgetHost.idle()
        // After each step the stepper's resizeValue is printed as the new percentage.
        println("  tapped $what: ${stepper.resizeValue}%")
    }
}
