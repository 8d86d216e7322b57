/*
 * Checks the widgets end to end under Robolectric: each provider's manifest entry and first
 * drawing, the date lines in English, Arabic, Hijri and dual form, the licence status layouts,
 * taps on the body and mode button, and deleting and restoring stored configs. setUp starts
 * WorkManager afresh and empties the date-model and timestamp caches. These caches live in statics
 * that outlive a test, so clearing them lets a test see what its own redraws stored. Expected
 * dates come from the current clock, and the Hijri ones from ICU's Umm al-Qura calendar.
 */
package com.app.dashboard.glassify.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.icu.util.IslamicCalendar
import android.view.View
import android.widget.TextView
import com.zennolix.app.glassifypro.R
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppHelpers
import unnamed.WidgetConfigStore

/** The widgets placed, drawn, tapped, deleted and restored. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    /**
     * These fields are computed once, when the test instance is built.
     */
    private val today = Calendar.getInstance()
    /**
     * The array is indexed by Calendar.MONTH, which starts at 0 for January.
     */
    private val monthAbbr = AppHelpers.monthAbbreviations[today.get(Calendar.MONTH)]!!
    private val day = today.get(Calendar.DAY_OF_MONTH).toString()

    /**
     * Gives today's Hijri month abbreviation under the Umm al-Qura calculation, which the tap test
     * expects at the start of a Hijri date line.
     */
    private fun hijriMonth(): String = AppHelpers.islamicMonthAbbreviations[
        IslamicCalendar().apply { setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA); time = java.util.Date() }
            .get(Calendar.MONTH)]!!

    @Before
    fun setUp() {
        WidgetHost.start()
        WidgetConfigStore.dataModels.clear()
        WidgetConfigStore.timestamps.clear()
    }

    @Test
    fun eachPlacedWidgetDrawsTodaysDateInItsOwnLayout() {
        val layouts = mapOf(
            DayLgAr::class.java to "wdg_day_lg_ar", DayLgArB::class.java to "wdg_day_lg_ar",
            DayLgEn::class.java to "wdg_day_lg_en", DaySmAr::class.java to "wdg_day_sm_ar",
            DaySmEn::class.java to "wdg_day_sm_en", TimeWdg::class.java to "wdg_time"
        )
        val app = WidgetHost.app
        for ((provider, layout) in layouts) {
            // The launcher finds the provider through its manifest entry and provider info.
            val info = app.packageManager.getReceiverInfo(ComponentName(app, provider), PackageManager.GET_META_DATA)
            val xml = app.resources.getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
            // Steps the parser forward until the root appwidget-provider element, whose attributes
            // hold initialLayout.
            while (xml.name != "appwidget-provider") xml.next()
            // Returns 0 when the attribute is missing, and getResourceEntryName would then fail.
            val initialLayout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0)
            assertEquals(layout, app.resources.getResourceEntryName(initialLayout))

            val id = WidgetHost.place(provider)
            val view = WidgetHost.viewOf(id)
            val text = WidgetHost.dateText(view)
            assertTrue("$provider shows $text", text.contains(monthAbbr) && text.contains(day))
            // Only TimeWdg's layout has a tvTimer view; for every other provider it must be
            // absent.
            assertEquals(provider == TimeWdg::class.java, view.findViewById<View>(R.id.tvTimer) != null)
        }
        // Drawing saved today's models for every Hijri offset.
        assertEquals(setOf(-2, -1, 0, 1, 2), WidgetConfigStore.dataModels.keys)
    }

    @Test
    fun hijriAndDualConfigsShowInEnglishAndArabic() {
        val hijri = IslamicCalendar().apply {
            setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA)
            time = java.util.Date()
        }
        val hijriMonth = AppHelpers.islamicMonthAbbreviations[hijri.get(Calendar.MONTH)]!!
        val hijriDay = hijri.get(Calendar.DAY_OF_MONTH).toString()
        val arabicDay = AppHelpers.toArabicDigits(day)
        val arabicMonth = AppHelpers.arabicMonthNames[today.get(Calendar.MONTH)]
        val arabicHijriMonth = AppHelpers.arabicIslamicMonthNames[hijri.get(Calendar.MONTH)]

        val id = WidgetHost.place(DayLgEn::class.java)
        // Loads, changes and saves the config, then calls updateWidget directly instead of sending
        // a broadcast. Changes build on each other, because each call starts from what the
        // previous call saved.
        fun redraw(change: (com.app.dashboard.glassify.models.WidgetConfig) -> Unit): String {
            val config = WidgetConfigStore.load(id, WidgetHost.app, DayLgEn::class.java.name)
            change(config)
            WidgetConfigStore.save(WidgetHost.app, id, config)
            DayLgEn().updateWidget(WidgetHost.app, id)
            return WidgetHost.dateText(WidgetHost.viewOf(id))
        }
        // Hijri alone shows the month, the day and the year.
        assertEquals("$hijriMonth $hijriDay, ${hijri.get(Calendar.YEAR)}", redraw { it.isHijri = true })
        // In dual form neither line shows a year.
        assertEquals("$monthAbbr $day / $hijriMonth $hijriDay", redraw { it.isHijri = false; it.isDual = true })
        // Arabic lines put the day last in view order, so they read day, month, year from the right.
        assertEquals("$arabicHijriMonth ${AppHelpers.toArabicDigits(hijriDay)} / $arabicMonth $arabicDay",
            redraw { it.isArabic = true })
        // With Arabic still on, turning dual off leaves one Arabic Gregorian line. It starts with
        // the year in Arabic digits and ends with the month, an Arabic comma, two spaces and the
        // day.
        val arabic = redraw { it.isDual = false }
        assertTrue(arabic, arabic.startsWith(AppHelpers.toArabicDigits(today.get(Calendar.YEAR).toString())))
        assertTrue(arabic, arabic.endsWith("$arabicMonth،  $arabicDay"))
    }

    @Test
    fun bothLicenceFlagsFalseShowTheLicenceLayout() {
        val prefs = WidgetHost.app.getSharedPreferences("jfdb_confs", 0)
        // first_run is not written yet, so the first drawing is expected to show the activation
        // text. Writing first_run false switches it to licence invalid, and licence true removes
        // statusText altogether.
        prefs.edit().putBoolean("functional_dashboard", false).putBoolean("licence", false).commit()
        val id = WidgetHost.place(DaySmEn::class.java)
        val status = { WidgetHost.viewOf(id).findViewById<TextView>(R.id.statusText)?.text.toString() }
        assertEquals(WidgetHost.app.getString(R.string.widget_status_need_activation), status())

        prefs.edit().putBoolean("first_run", false).commit()
        DaySmEn().updateWidget(WidgetHost.app, id)
        assertEquals(WidgetHost.app.getString(R.string.widget_status_license_invalid), status())

        prefs.edit().putBoolean("licence", true).commit()
        DaySmEn().updateWidget(WidgetHost.app, id)
        assertNull(WidgetHost.viewOf(id).findViewById<View>(R.id.statusText))
    }

    @Test
    fun tappingTheBodyOrModeButtonRedraws() {
        val id = WidgetHost.place(DayLgEn::class.java)
        // While the retire notice shows, the body tap opens the app.
        WidgetHost.tap(id, R.id.mainLayout)
        assertEquals(Intent.CATEGORY_LAUNCHER, WidgetHost.startedActivity().categories?.single())
        // The app marks the notice as seen and redraws; from then on the body tap reloads the widget.
        val cal = Calendar.getInstance()
        WidgetHost.app.getSharedPreferences("widget_retire_prefs", 0).edit()
            .putInt("retire_seen_day", cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR)).commit()
        WidgetConfigStore.performWidgetUpdate(WidgetHost.app)
        assertEquals(View.GONE, WidgetHost.viewOf(id).findViewById<View>(R.id.tvRetire)!!.visibility)
        val config = WidgetConfigStore.load(id, WidgetHost.app, DayLgEn::class.java.name)
        config.isHijri = true
        WidgetConfigStore.save(WidgetHost.app, id, config)
        // Emptied so the wait below can tell the body tap rebuilt all five models.
        WidgetConfigStore.dataModels.clear()

        WidgetHost.tap(id, R.id.mainLayout)
        WidgetHost.await("the body tap redraw") { WidgetConfigStore.dataModels.size == 5 && WidgetHost.dateText(WidgetHost.viewOf(id)).startsWith(hijriMonth()) }

        config.isDual = true
        config.isHijri = false
        WidgetConfigStore.save(WidgetHost.app, id, config)
        // The mode tap must pick up the config saved just before it, which now has dual on.
        WidgetHost.tap(id, R.id.btnMode)
        WidgetHost.await("the mode tap redraw") { WidgetHost.dateText(WidgetHost.viewOf(id)).contains(" / ") }
    }

    @Test
    fun deletingRemovesTheConfigAndRestoringMovesIt() {
        val app = WidgetHost.app
        val id = WidgetHost.place(DaySmAr::class.java)
        val config = WidgetConfigStore.load(id, app, DaySmAr::class.java.name)
        config.size2 = 80
        WidgetConfigStore.save(app, id, config)
        val stored = app.getSharedPreferences("widget_configs", 0)

        val restoredId = 500
        // Bound directly rather than through place, so no enabled or update broadcast is sent for
        // the new id.
        WidgetHost.manager.bindAppWidgetIdIfAllowed(restoredId, ComponentName(app, DaySmAr::class.java))
        WidgetHost.send(android.content.Intent(AppWidgetManager.ACTION_APPWIDGET_RESTORED)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OLD_IDS, intArrayOf(id))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(restoredId)),
            ComponentName(app, DaySmAr::class.java))
        // Restoring must remove the config stored under the old id and move it, with its size2 of
        // 80, to the new id.
        assertNull(stored.getString(id.toString(), null))
        val moved = WidgetConfigStore.load(restoredId, app, DaySmAr::class.java.name)
        assertEquals(restoredId, moved.widgetId)
        assertEquals(80, moved.size2)

        val other = WidgetHost.place(DaySmAr::class.java)
        // Saved so that deleting this widget has a stored key for the wait below to see removed.
        WidgetConfigStore.save(app, other, WidgetConfigStore.load(other, app, DaySmAr::class.java.name))
        WidgetHost.remove(DaySmAr::class.java, other)
        // The config is removed off the main thread, so the test polls until the key is gone.
        WidgetHost.await("the deleted config to go") { stored.getString(other.toString(), null) == null }
        // Deleting one widget must leave the restored widget's config in place.
        assertNotNull(stored.getString(restoredId.toString(), null))
    }
}
