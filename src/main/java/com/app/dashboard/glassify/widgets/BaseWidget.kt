/*
 * Base provider for home-screen date widgets that fills RemoteViews with Gregorian or Hijri date
 * text, a weekday image, tint, sizes and click actions. Broadcasts enter through onReceive, which
 * routes by action to updateWidget and then to the subclass's updateAppWidget. Subclasses are
 * expected to build the layout there using updateView, updateSizes, updateDateTime, initListeners
 * and loadLocalWeekdayInto. Licence gating reads the "jfdb_confs" preferences, date text comes
 * from WidgetConfigStore models keyed by Hijri offset, and decoded weekday bitmaps are shared
 * through BitmapCacheHolder.cache. The lifecycle callbacks start or cancel the periodic data
 * refresh and the timer alarm as instances appear and disappear.
 */
package com.app.dashboard.glassify.widgets

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.MalformedJsonException
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

import androidx.core.graphics.PathParser
import androidx.work.WorkManager

import com.app.dashboard.glassify.bgWorker.MyTimerBroadcast
import com.app.dashboard.glassify.models.WidgetConfig
import com.google.gson.Gson
import com.zennolix.app.glassifypro.R

import java.security.MessageDigest
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import unnamed.ActivationNeededStatus
import unnamed.ActiveStatus
import unnamed.BitmapCacheHolder
import unnamed.ColorResources
import unnamed.CursorUtil
import unnamed.EncodedStringTable
import unnamed.EncodedStringTable2
import unnamed.KeyCodec
import unnamed.LicenseInvalidStatus
import unnamed.WidgetConfigStore
import unnamed.WidgetModel
import unnamed.WidgetStatus
import unnamed.getActiveWidgetIds
import unnamed.saveDateModels
import unnamed.widgetConfigFrom

/**
 * isTimer switches every layout choice between the timer and non-timer variants: the order of date
 * parts, which view gets the tint, and whether images are sized as text or by padding.
 */
abstract class BaseWidget(private val isTimer: Boolean = false) : AppWidgetProvider() {


    /**
     * Returns the text for one date TextView. The current model supplies the Gregorian parts, and
     * in dual mode getModel(hijriOffSet) supplies the Hijri parts. A missing model or part does
     * not throw: Kotlin's nullable toString turns it into the text "null".
     */
    private fun toGregorian(
        viewId: Int,
        isArabic: Boolean,
        isDual: Boolean,
        hijriOffSet: Int
    ): String {

        // In dual mode the tvD row and the tvDD row carry different calendars, and isArabic swaps
        // which row gets which. For Arabic, tvD1 gets the Hijri month and tvDD1 the Gregorian
        // month. Otherwise tvD1 gets the Gregorian month abbreviation and tvDD1 the Hijri one.
        if (isDual) {
            if (viewId == R.id.tvD1) {
                return if (isArabic) {
                    getModel(offset = hijriOffSet)?.dateModel?.dateTexts?.calendarDate?.month.toString()
                } else {
                    (WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dateInfo?.getMonthAbbr().toString() + " ").getSpaced()
                }
            }

            if (viewId == R.id.tvDD1) {
                return if (isArabic) {
                    WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dayPartTexts?.month.toString()
                } else {
                    (getModel(offset = hijriOffSet)?.dateModel?.dateTexts?.hijriTexts?.monthAbbr.toString() + " ").getSpaced()
                }

            }
            if (viewId == R.id.tvD2) {
                return if (isArabic) {
                    " " + getModel(offset = hijriOffSet)?.dateModel?.dateTexts?.calendarDate?.dayN.toString()
                } else {
                    WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dateInfo?.getDayN().toString().getSpaced()
                }

            }
            if (viewId == R.id.tvDD2) {
                return if (isArabic) {
                    " " + WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dayPartTexts?.dayN.toString()
                } else {
                    getModel(offset = hijriOffSet)?.dateModel?.dateTexts?.hijriTexts?.dayN.toString().getSpaced()
                }

            }
            // Dual mode fills only the four ids above, so any other date view, such as a third
            // slot, is set to an empty string.
            return ""
        } else {
            // In single-calendar mode, the tvD1/tvDD1 pair gets the first part, tvD2/tvDD2 the
            // second, and every other id falls through to the third part at the end.
            if (viewId == R.id.tvD1 || viewId == R.id.tvDD1) {

                return if (isArabic) {
                    // For Arabic the order is month, day, Arabic comma day in timer mode, and
                    // year, month with comma, day otherwise.
                    if (isTimer) {
                        WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dayPartTexts?.month.toString()
                    } else {
                        WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dayPartTexts?.year.toString()
                    }

                } else {
                    // For English the order is weekday abbreviation with ", ", month abbreviation,
                    // day number in timer mode, and month abbreviation, day number with ", ", year
                    // otherwise. The trailing punctuation stays inside getSpaced, so it also gets
                    // hair spaces.
                    if (isTimer) {
                        (WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dateInfo?.getDayAbbr().toString() + ", ").getSpaced()
                    } else
                        (WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dateInfo?.getMonthAbbr().toString() + " ").getSpaced()

                }

            }
            if (viewId == R.id.tvD2 || viewId == R.id.tvDD2) {

                return if (isArabic) {
                    if (isTimer) {
                        " " + WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dayPartTexts?.dayN.toString()
                    } else
                        WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dayPartTexts?.month.toString() + "،" +
                                " "


                } else {

                    if (isTimer) {
                        (WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dateInfo?.getMonthAbbr().toString() + " ").getSpaced()
                    } else
                        (WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dateInfo?.getDayN().toString() + ", ").getSpaced()
                }

            }

            // Third part, used for any id that is not one of the four above.
            return if (isArabic) {
                if (isTimer) {
                    WidgetConfigStore.currentModel()?.dateModel?.dateTexts?.calendarDate?.day.toString() + "،" + " "

                } else {
                    " " + WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dayPartTexts?.dayN.toString()

                }

            } else {
                if (isTimer) {
                    val abbr =
                        WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dateInfo?.getDayN().toString()
                    abbr.getSpaced()
                } else {
                    val abbr =
                        WidgetConfigStore.currentModel()?.dateModel?.textDateParts?.dateInfo?.getYear().toString()
                    abbr.getSpaced()

                }

            }
        }
    }

    /**
     * Same slot layout as toGregorian, but every part comes from the model at hijriOffset, falling
     * back to offset 0 through getModel. In dual mode tvD1/tvDD1 get the month abbreviation (day
     * number for Arabic) and tvD2/tvDD2 the day number (month for Arabic). Any other id gets an
     * empty string.
     */
    private fun toHijri(
        viewId: Int,
        isArabic: Boolean,
        isDual: Boolean,
        hijriOffset: Int
    ): String {

        val widgetModel: WidgetModel? = getModel(offset = hijriOffset)
        if (isDual) {
            if (viewId == R.id.tvD1 || viewId == R.id.tvDD1) {
                return if (isArabic) {
                    widgetModel?.dateModel?.dateTexts?.calendarDate?.dayN.toString()
                } else {
                    widgetModel?.dateModel?.dateTexts?.hijriTexts?.monthAbbr.toString().getSpaced()
                }

            }
            if (viewId == R.id.tvD2 || viewId == R.id.tvDD2) {
                return if (isArabic) {
                    widgetModel?.dateModel?.dateTexts?.calendarDate?.month.toString()
                } else {
                    widgetModel?.dateModel?.dateTexts?.hijriTexts?.dayN.toString().getSpaced()
                }

            }
            return ""
        } else {
            // In single mode the checks run in reverse. First any id outside the four gets the
            // third part, then tvD2/tvDD2 get the second, and what remains (tvD1/tvDD1) falls to
            // the first part at the end.
            if (viewId != R.id.tvD1 && viewId != R.id.tvDD1 && viewId != R.id.tvD2 && viewId != R.id.tvDD2) {
                return if (isArabic) {
                    if (isTimer) {
                        widgetModel?.dateModel?.dateTexts?.calendarDate?.day.toString() + "،" + " "
                    } else
                        " " + widgetModel?.dateModel?.dateTexts?.calendarDate?.dayN.toString()

                } else {
                    // English third part: the day number followed by a space in timer mode, or the
                    // Hijri year otherwise.
                    if (isTimer) {

                        (widgetModel?.dateModel?.dateTexts?.hijriTexts?.dayN.toString() + " ")
                            .getSpaced()
                    } else {

                        widgetModel?.dateModel?.dateTexts?.hijriTexts?.year.toString()
                            .getSpaced()
                    }


                }

            }
            // Second part: a leading-space day number (timer) or the month plus Arabic comma for
            // Arabic; the month abbreviation (timer) or the day number with ", " for English.
            if (viewId == R.id.tvD2 || viewId == R.id.tvDD2) {
                return if (isArabic) {
                    if (isTimer) {
                        " " + widgetModel?.dateModel?.dateTexts?.calendarDate?.dayN.toString()
                    } else {

                        widgetModel?.dateModel?.dateTexts?.calendarDate?.month.toString() + "،" +
                                " "
                    }


                } else {
                    if (isTimer) {
                        (widgetModel?.dateModel?.dateTexts?.hijriTexts?.monthAbbr.toString() + " ")
                            .getSpaced()
                    } else {
                        (widgetModel?.dateModel?.dateTexts?.hijriTexts?.dayN.toString() + ", ")
                            .getSpaced()
                    }

                }

            }

            // First part: the month (timer) or the year for Arabic; the weekday abbreviation with
            // ", " (timer) or the month abbreviation for English.
            return if (isArabic) {
                if (isTimer) {
                    widgetModel?.dateModel?.dateTexts?.calendarDate?.month.toString()
                } else {
                    widgetModel?.dateModel?.dateTexts?.calendarDate?.year.toString()
                }


            } else {
                if (isTimer) {
                    val abbr =
                        widgetModel?.dateModel?.dateTexts?.hijriTexts?.dayAbbr.toString()
                    (abbr + ", ").getSpaced()
                } else {
                    (widgetModel?.dateModel?.dateTexts?.hijriTexts?.monthAbbr.toString() + " ")
                        .getSpaced()
                }
            }

        }

    }

    /**
     * Widens letter spacing by putting two hair spaces (U+200A) between every pair of characters,
     * including any trailing space or comma. For example "Mar " becomes M, a, r and the space,
     * each separated by two hair spaces, with none at the ends.
     */
    private fun String.getSpaced(): String {
        val separator = "\u200A".repeat(2)
        return toCharArray().joinToString(separator = separator)
    }

    /**
     * Falls back to the offset-0 model when none is stored for the requested offset, and returns
     * null only when both are missing.
     */
    private fun getModel(offset: Int): WidgetModel? {
        return WidgetConfigStore.modelAt(offset) ?: WidgetConfigStore.modelAt(0)

    }

    /**
     * Derives the status from stored flags with these defaults: first_run true, licence false,
     * functional_dashboard true. With no stored preferences the result is ActiveStatus, because
     * functional_dashboard defaults to true.
     */
    fun getWidgetStatus(context: Context): WidgetStatus {
        val sharedPref: SharedPreferences = context.getSharedPreferences("jfdb_confs", 0)
        val editor: SharedPreferences.Editor = sharedPref.edit()

        // Activation is needed only when first_run is still set and both licence and
        // functional_dashboard are false.
        if (sharedPref.getBoolean("first_run", true) &&
            !sharedPref.getBoolean("licence", false) &&
            !sharedPref.getBoolean("functional_dashboard", true)
        ) {
            return ActivationNeededStatus
        }
        // The same two false flags after the first run mean the licence is invalid. Any other
        // combination is active.
        if (!sharedPref.getBoolean("functional_dashboard", true) &&
            !sharedPref.getBoolean("licence", false)
        ) {
            return LicenseInvalidStatus
        }
        return ActiveStatus
    }

    /**
     * Uses the same rule as loadDataTime: valid when either functional_dashboard (default true) or
     * licence is set. Exactly one of the callbacks runs, synchronously, before this returns.
     */
    fun isLicenceValid(context: Context, onSuccess: () -> Unit, onInvalid: () -> Unit) {
        val sharedPref: SharedPreferences = context.getSharedPreferences("jfdb_confs", 0)
        val editor: SharedPreferences.Editor = sharedPref.edit()

        if (sharedPref.getBoolean("functional_dashboard", true)) {
            onSuccess()
            return
        }
        if (sharedPref.getBoolean("licence", false)) {
            onSuccess()
            return
        }
        onInvalid()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The super call performs AppWidgetProvider's standard dispatch to onUpdate, onDeleted,
        // onEnabled and the others. The when block below then adds this class's own handling on
        // top of it.
        super.onReceive(context, intent)
        if (context == null || intent == null) return
        val appWidgetId =
            intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // Bundle.getInt yields 0 for a missing key, so key is null only when the intent carries no
        // extras at all.
        val key = intent.extras?.getInt("key")
        val className = intent.extras?.getString("clazzName")
        // The custom action strings embed the key, so a branch matches only intents built by
        // getPendingIntent for the same key. With a null key the patterns end in "null".
        when (intent.action) {
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                // goAsync keeps the broadcast alive after onReceive returns, so the store cleanup
                // on the IO dispatcher can finish. finish() must run afterwards to release it.
                val pendingResult = goAsync()
                CoroutineScope(Dispatchers.IO).launch {
                    WidgetConfigStore.removeWidget(context, appWidgetId)
                    pendingResult.finish()
                }
            }

            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                // System update broadcasts carry no "clazzName" extra and are ignored here,
                // leaving them to super's onUpdate. A match also proves extras exist, so key is
                // non-null (0 when absent).
                if (javaClass.name == className)
                    updateWidget(context, key!!)
            }

            // After the app is reinstalled or updated, both schedulers are restarted and every
            // placed instance of this concrete provider class is redrawn.
            Intent.ACTION_MY_PACKAGE_REPLACED -> {

                CursorUtil.scheduleDataRefresh(context)

                ColorResources.scheduleTimer(context)

                val ids = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(ComponentName(context, javaClass))

                if (ids.isEmpty()) return

                updateWidgets(context, ids)
            }

            "ACTION_MAIN_$key" -> {
                // The main-area tap regenerates the date models through loadDataTime and then
                // redraws the tapped widget. The redraw runs whether or not loadDataTime reported
                // a valid licence.
                val pendingResult = goAsync()
                CoroutineScope(Dispatchers.IO).launch {

                    loadDataTime(context)
                    if (key != null) updateWidget(context, key)
                    pendingResult.finish()
                }
            }

            "ACTION_EYE_$key" -> {
                // The broadcast is dropped without a redraw when the "config" extra cannot be
                // turned into a WidgetConfig.
                val config = intent.widgetConfigFrom() ?: return
                val pendingResult = goAsync()
                CoroutineScope(Dispatchers.IO).launch {
                    if (key != null) updateWidget(context, key)

                    pendingResult.finish()
                }
            }

            "ACTION_MODE_$key" -> {
                val config = intent.widgetConfigFrom() ?: return
                val pendingResult = goAsync()
                CoroutineScope(Dispatchers.IO).launch {
                    if (key != null) updateWidget(context, key)

                    pendingResult.finish()
                }
            }

        }
    }


    /**
     * Gates on the same flags as isLicenceValid. When allowed, it rebuilds and stores the date
     * models through saveDateModels, then calls onSuccess and returns true. Otherwise it calls
     * onInvalidLicense and returns false without touching the models.
     */
    suspend fun loadDataTime(
        context: Context,
        offset: Int = 0,
        onSuccess: () -> Unit = {},
        onInvalidLicense: () -> Unit = {}
    ): Boolean {
        val sharedPref: SharedPreferences = context.getSharedPreferences("jfdb_confs", 0)
        val editor: SharedPreferences.Editor = sharedPref.edit()

        val functional_dashboard: Boolean =
            sharedPref.getBoolean("functional_dashboard", true)

        val isPremium = sharedPref.getBoolean("licence", false)

        if (!functional_dashboard && !isPremium) {
            onInvalidLicense()
            return false
        }
        context.saveDateModels()
        onSuccess()
        return true
    }


    /**
     * The timer alarm is cancelled here only when the deleted-ids array is empty.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        if (context == null || appWidgetIds == null) return

        if (appWidgetIds.isEmpty()) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            val timerIntent = Intent(context, MyTimerBroadcast::class.java)
            // AlarmManager.cancel only removes an alarm whose PendingIntent has the same request
            // code and an equal intent (same component, no action), so these values must match the
            // ones used when the timer is scheduled.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                12222,
                timerIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            alarmManager.cancel(pendingIntent)
            return
        }

    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        if (context == null) return
        // Shared work is stopped only when getActiveWidgetIds reports no widgets. Disabling one
        // provider class therefore leaves the refresh and alarm running while that call still
        // returns ids.
        val ids = context.getActiveWidgetIds()
        if (ids.isEmpty()) {
            // Cancels by the unique work name, so it must match the name used when the refresh was
            // enqueued.
            WorkManager.getInstance(context.applicationContext).cancelUniqueWork("widget_data_refresh")
            val alarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            val timerIntent = Intent(context, MyTimerBroadcast::class.java)
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                12222,
                timerIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            alarmManager.cancel(pendingIntent)
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        if (context == null) return
        val prefs = context.getSharedPreferences("widget_retire_prefs", 0)
        // Removing the stored day makes initListeners read 0, which never equals a real day code,
        // so the retire notice shows again on the next render.
        prefs.edit().remove("retire_seen_day").apply()
        CursorUtil.scheduleDataRefresh(context)
        ColorResources.scheduleTimer(context)

    }

    /**
     * Runs after a backup restore, when the host assigns new ids to restored widgets.
     */
    override fun onRestored(
        context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?,
    ) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        if (context == null || oldWidgetIds == null || newWidgetIds == null) return

        val name = javaClass.name
        // runBlocking blocks the calling thread until the migration is done, so stored configs are
        // already keyed by the new ids when this method continues.
        runBlocking(Dispatchers.IO) {

            WidgetConfigStore.migrateIdsBlocking(context, oldWidgetIds, newWidgetIds, name)
        }

        // No restored widgets: cancel the timer alarm with the same matching PendingIntent as
        // onDeleted, and skip rescheduling.
        if (newWidgetIds.isEmpty()) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            val timerIntent = Intent(context, MyTimerBroadcast::class.java)
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                12222,
                timerIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            alarmManager.cancel(pendingIntent)
            return
        }
        CursorUtil.scheduleDataRefresh(context)
        return
    }

    /**
     * Wires the click targets. The main area either opens the app (retire notice pending) or sends
     * ACTION_MAIN, btnMode sends ACTION_MODE, and btnSettings opens PopupConfigActivity with the
     * key and the concrete class name.
     */
    open fun initListeners(
        views: RemoteViews,
        context: Context?,
        appWidgetId: Int,
        configKey: Int,
        config: WidgetConfig?,
    ) {
        val showRetireNotice = context?.let { ctx ->
            val prefs = ctx.getSharedPreferences("widget_retire_prefs", 0)
            val seen = prefs.getInt("retire_seen_day", 0)
            val cal = Calendar.getInstance()
            // Encodes the date as year * 1000 + day of year. For example, day 45 of year Y gives
            // Y*1000+45, and because day of year never exceeds 366 the codes never overlap between
            // years. The notice shows whenever the stored code differs from today's.
            val today = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR)
            seen != today
        } ?: false
        views.setViewVisibility(
            R.id.tvRetire,
            if (showRetireNotice) View.VISIBLE else View.GONE
        )

        val launchIntent = if (showRetireNotice)
            // The non-null assertion holds because showRetireNotice is true only when context was
            // non-null.
            context!!.packageManager.getLaunchIntentForPackage(context.packageName)
        else
            null
        if (launchIntent != null) {
            // The request code adds the view id to appWidgetId and configKey, so each button of
            // each widget gets its own PendingIntent. Otherwise FLAG_UPDATE_CURRENT would
            // overwrite another button's extras.
            views.setOnClickPendingIntent(
                R.id.mainLayout, PendingIntent.getActivity(
                    context, R.id.mainLayout + appWidgetId + configKey,
                    launchIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        } else {
            views.setOnClickPendingIntent(
                R.id.mainLayout,
                getPendingIntent(
                    R.id.mainLayout + appWidgetId + configKey,
                    context,
                    "ACTION_MAIN_$configKey",
                    configKey,
                    config
                )
            )
        }
        views.setOnClickPendingIntent(
            R.id.btnMode, getPendingIntent(
                R.id.btnMode + appWidgetId + configKey,
                context, "ACTION_MODE_$configKey", configKey, config
            )
        )
        val intent = Intent(context, PopupConfigActivity::class.java)
            .apply {
                putExtra("key", configKey)
                putExtra("clazzName", this@BaseWidget.javaClass.name)
                // NEW_TASK is required to start an activity from a non-activity context. Together
                // with CLEAR_TASK it replaces any existing task, so the popup always opens fresh.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            }

        views.setOnClickPendingIntent(
            R.id.btnSettings,
            PendingIntent.getActivity(
                context,
                appWidgetId + configKey,
                intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }

    /**
     * Replaces the whole widget with the status layout for ActivationNeededStatus or
     * LicenseInvalidStatus. For ActiveStatus it returns without touching the widget, so the caller
     * must draw the normal layout itself in that case.
     */
    fun showStatusLayout(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        status: WidgetStatus,
    ) {
        val views = RemoteViews(context.packageName, R.layout.wdg_0_status)
        when (status) {
            is ActivationNeededStatus -> {
                views.setViewVisibility(R.id.statusIcon, View.VISIBLE)
                views.setImageViewResource(R.id.statusIcon, R.drawable.wid_ico_app)
                views.setTextViewText(R.id.statusText, context.getString(R.string.widget_status_need_activation))
                // The tap target is attached only when the package has a launcher activity.
                // Otherwise the status is shown without any click action.
                val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                if (launchIntent != null) {
                    val activity = PendingIntent.getActivity(
                        context,
                        appWidgetId,
                        launchIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    views.setOnClickPendingIntent(R.id.statusContainer, activity)
                }
            }

            is LicenseInvalidStatus -> {
                views.setViewVisibility(R.id.statusIcon, View.VISIBLE)
                views.setImageViewResource(R.id.statusIcon, R.drawable.wid_ico_error)
                views.setTextViewText(R.id.statusText, context.getString(R.string.widget_status_license_invalid))
                val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                if (launchIntent != null) {
                    val activity = PendingIntent.getActivity(
                        context,
                        appWidgetId,
                        launchIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    views.setOnClickPendingIntent(R.id.statusContainer, activity)
                }
            }

            is ActiveStatus -> return
        }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * A null context is ignored. Otherwise the subclass's updateAppWidget does the actual drawing.
     */
    fun updateWidget(context: Context?, widgetId: Int) {

        if (context == null) return
        val appWidgetManager = AppWidgetManager.getInstance(context)
        updateAppWidget(context, appWidgetManager, widgetId)
    }

    abstract fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    )

    /**
     * Writes date text into each view id given. The Hijri path is chosen only when config is
     * non-null and isHijri is true. Without a config, Gregorian single mode at offset 0 is used.
     */
    fun updateDateTime(
        views: RemoteViews,
        context: Context,
        ids: Array<Int>,
        config: WidgetConfig?,
        isArabic: Boolean = false
    ) {

        for (viewId in ids) {

            // When no model exists at the configured offset, the id is skipped and keeps its
            // previous text. No fallback to offset 0 happens here, although toHijri itself would
            // fall back.
            val localizedModel = WidgetConfigStore.modelAt(config?.hijriOffSet ?: 0)
            if (localizedModel == null) continue
            if (config?.isHijri == true) {

                views.setTextViewText(
                    viewId,
                    toHijri(viewId, isArabic, config.isDual, config.hijriOffSet)
                )
            } else {

                views.setTextViewText(
                    viewId,
                    toGregorian(viewId, isArabic, config?.isDual ?: false, config?.hijriOffSet ?: 0)

                )
            }

        }
    }


    /**
     * Nothing happens for a null context or an empty id list. Otherwise each id is redrawn in
     * order through the subclass.
     */
    fun updateWidgets(context: Context?, widgetIds: IntArray) {

        if (context == null || widgetIds.isEmpty()) return
        val appWidgetManager = AppWidgetManager.getInstance(context)
        for (id in widgetIds) {
            updateAppWidget(context, appWidgetManager, id)
        }
    }

    /**
     * Builds an explicit broadcast back to this concrete provider class. The action selects the
     * onReceive branch, "key" identifies the widget config, and "config" holds the WidgetConfig as
     * JSON, or null when there is no config or Gson throws MalformedJsonException.
     */
    private fun getPendingIntent(
        actionId: Int,
        context: Context?,
        action: String,
        key: Int,
        config: WidgetConfig?,
    ): PendingIntent {
        val intent = Intent(action, null, context, javaClass).apply {
            val json: String? = if (config != null) {
                try {
                    Gson().toJson(config)
                } catch (e: MalformedJsonException) {
                    null
                }
            } else {
                null
            }
            putExtra("config", json)

            putExtra("key", key)

        }
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
        // request code and action, so a redraw replaces stale config JSON.
        return PendingIntent.getBroadcast(
            context,
            actionId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }

    /**
     * The date layout and its spacer are always shown or hidden together.
     */
    private fun showDateTime(views: RemoteViews) {
        views.setViewVisibility(R.id.dateLayout, View.VISIBLE)
        views.setViewVisibility(R.id.spacer, View.VISIBLE)

    }

    private fun hideDateTime(views: RemoteViews) {
        views.setViewVisibility(R.id.spacer, View.GONE)
        views.setViewVisibility(R.id.dateLayout, View.GONE)

    }

    /**
     * The mode and settings buttons are always shown or hidden together.
     */
    private fun showButtons(views: RemoteViews) {
        views.setViewVisibility(R.id.btnMode, View.VISIBLE)
        views.setViewVisibility(R.id.btnSettings, View.VISIBLE)

    }

    private fun hideButtons(views: RemoteViews) {
        views.setViewVisibility(R.id.btnMode, View.GONE)
        views.setViewVisibility(R.id.btnSettings, View.GONE)

    }

    /**
     * Applies the per-widget appearance. With a null config, the buttons and date are hidden and
     * tint and background keep their layout defaults.
     */
    fun updateView(views: RemoteViews, config: WidgetConfig?, context: Context) {
        if (config != null) {
            // A colorTint of 0 means keep the layout's own colors. Any other value tints every
            // date view and the divider.
            if (config.colorTint != 0) {
                if (isTimer) {
                    views.setTextColor(R.id.tvTimer, config.colorTint)
                } else {
                    // Outside timer mode the day image is tinted through its setColorFilter method
                    // instead of a text color.
                    views.setInt(R.id.imgDay, "setColorFilter", config.colorTint)
                }
                views.setTextColor(R.id.tvD1, config.colorTint)
                views.setTextColor(R.id.tvDD1, config.colorTint)
                views.setTextColor(R.id.tvD2, config.colorTint)
                views.setTextColor(R.id.tvDD2, config.colorTint)
                views.setTextColor(R.id.tvD3, config.colorTint)
                views.setTextColor(R.id.tvDD3, config.colorTint)
                views.setTextColor(R.id.divider, config.colorTint)
            }
            // Modes 1 to 3 pick the white, black or transparent background. Any other value leaves
            // the current background.
            when (config.mode) {
                1 -> views.setImageViewResource(R.id.bgImage, R.drawable.widget_bg_white)
                2 -> views.setImageViewResource(R.id.bgImage, R.drawable.widget_bg_black)
                3 -> views.setImageViewResource(R.id.bgImage, R.drawable.widget_bg_transparent)
            }
            if (config.isDual) {
                // The second date row (dL2) shows only in dual mode and only when a model exists
                // at offset 0.
                if (WidgetConfigStore.modelAt(0) != null) {
                    views.setViewVisibility(R.id.dL2, View.VISIBLE)
                } else {
                    views.setViewVisibility(R.id.dL2, View.GONE)
                }
            } else {
                views.setViewVisibility(R.id.dL2, View.GONE)
            }
            if (config.shouldDateHide) {
                hideDateTime(views)
            } else {
                showDateTime(views)
            }
            // Buttons appear only when neither shouldButtonHide nor isViewHidden is set.
            if (!config.shouldButtonHide && !config.isViewHidden) {
                showButtons(views)
            } else {
                hideButtons(views)
            }
            views.setViewVisibility(R.id.imgWifi, View.GONE)
            return
        }
        hideButtons(views)
        hideDateTime(views)
    }

    /**
     * Scales views from base sizes given as (viewId, base) pairs, using the config's size2
     * percentage for texts and size1 for images. Both default to 100 when config is null.
     */
    fun updateSizes(
        views: RemoteViews,
        context: Context,
        texts: Array<Pair<Int, Int>>,
        images: Array<Pair<Int, Int>>,
        config: WidgetConfig?,
    ) {


        val sizePercent2 = config?.size2 ?: 100
        // Size is size2% × base × 0.75. For example, a base of 20 at 100% gives 15 sp, and at 150%
        // gives 22.5 sp.
        texts.forEach { (id, sizeSp) -> // size 2
            val newSize = sizePercent2 / 100f * sizeSp * 0.75f
            views.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, newSize)
        }

        // In timer mode the image pairs are text views too, sized the same way but with size1.
        if (isTimer) {

            val sizePercent1 = config?.size1 ?: 100
            images.forEach { (id, sizeSp) -> // size 1
                val newSize = sizePercent1 / 100f * sizeSp * 0.75f
                views.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, newSize)
            }
        } else {

            // Otherwise size1 controls the left and right padding of the images, so a larger size1
            // gives less padding and a larger image. maxBy throws on an empty array, so the images
            // array must be non-empty here.
            val largestImage = images.maxBy { it.second }
            val sizePercentage1 = config?.size1 ?: 100
            val posCorrectValue = 20 * 4 // the value that calculation of 100 - sizePercentage shouldn't exceed
            // Padding is (100 − size1) × 80 / 100 plus the largest base, clamped to 10..80 dp.
            // With a largest base of 40: size1 100 gives 40, size1 50 gives 40 + 40 = 80, and
            // size1 150 gives −40 + 40 = 0, raised to 10.
            val offSet: Int = (((100 - sizePercentage1) *
                    posCorrectValue) / 100f + largestImage.second).toInt().coerceAtLeast(10)
                .coerceAtMost(80) // shouldn't exceed ,  posCorrectValue value
            val heightOffset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                offSet.toFloat(),
                context.resources.displayMetrics
            ).toInt()
            images.forEach { (id, _) -> // size 1
                views.setViewPadding(id, heightOffset, 0, heightOffset, 0)
            }
        }
    }

    /**
     * Puts the current weekday's image into viewId. The image is picked by language, image set and
     * Calendar.DAY_OF_WEEK (1 = Sunday to 7 = Saturday), at a width of 800 px when large and 560
     * px otherwise.
     */
    fun loadLocalWeekdayInto(
        parentView: RemoteViews,
        viewId: Int,
        large: Boolean,
        arabic: Boolean,
        set: String = "a",
    ) {
        val targetSideLength = if (large) 800 else 560
        val currentWeekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val lang = if (arabic) "ar" else "en"
        val uriKey =
            String.format(Locale.ROOT, "weekdays_${lang}_weekdays_${set}_%02d", currentWeekday)
        // The target width is part of the cache key, so large and small renderings of the same
        // weekday are cached separately.
        val cacheKey = "weekdays|$uriKey|0|$targetSideLength"
        var bitmap: Bitmap? = BitmapCacheHolder.cache.get(cacheKey)
        if (bitmap == null) {
            bitmap = run decode@{
                // the asset tables are keyed by the first 8 hex digits of the key's MD5
                val digest = MessageDigest.getInstance("MD5").digest(uriKey.toByteArray(Charsets.UTF_8))
                val assetKey = digest.joinToString("") { String.format("%02x", it) }.take(8)
                // Both halves must exist under the same asset key. If either is missing, the
                // result is null, nothing is cached and the view keeps its current image.
                val head = EncodedStringTable.prefixes[assetKey] ?: return@decode null
                val tail = EncodedStringTable2.suffixes[assetKey] ?: return@decode null
                val encoded = head + tail
                val decoded: Bitmap
                // Keys listed in rasterKeys hold encoded image bytes. All other keys hold text
                // describing vector paths.
                if (EncodedStringTable.rasterKeys.contains(assetKey)) {
                    // raster image, scaled to the target width
                    val bytes = KeyCodec.decode(encoded) ?: return@decode null
                    val raw = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@decode null
                    // Scales to the target width and keeps the aspect ratio. For example, a
                    // 400×200 source at 800 px becomes 800×400, and the height never drops below
                    // 1.
                    val scale = targetSideLength.toFloat() / raw.width
                    decoded = Bitmap.createScaledBitmap(
                        raw,
                        targetSideLength,
                        (raw.height * scale).toInt().coerceAtLeast(1),
                        true
                    )
                } else {
                    // vector image: "header|[alpha:]pathData|...", viewport size in header fields 2 and 3
                    val text = KeyCodec.decode(encoded)?.let { String(it, Charsets.UTF_8) }
                        ?: return@decode null
                    decoded = try {
                        val parts = text.split("|")
                        if (parts.isEmpty()) {
                            Bitmap.createBitmap(targetSideLength, targetSideLength, Bitmap.Config.ARGB_8888)
                        } else {
                            // The header must have at least 4 comma fields. Unparsable viewport
                            // values fall back to 24, and a short header yields a blank square
                            // bitmap.
                            val header = parts[0].split(",")
                            if (header.size < 4) {
                                Bitmap.createBitmap(targetSideLength, targetSideLength, Bitmap.Config.ARGB_8888)
                            } else {
                                val viewportWidth = header[2].toFloatOrNull() ?: 24f
                                val viewportHeight = header[3].toFloatOrNull() ?: 24f
                                val width = targetSideLength.toFloat()
                                // Height follows the viewport's aspect ratio. For example, a 24×12
                                // viewport at 560 px gives 280 px, with both scale factors about
                                // 23.33.
                                val height = (width * viewportHeight / viewportWidth).toInt().coerceAtLeast(1)
                                val vectorBitmap =
                                    Bitmap.createBitmap(targetSideLength, height, Bitmap.Config.ARGB_8888)
                                val canvas = Canvas(vectorBitmap)
                                val scaleX = width / viewportWidth
                                val scaleY = height / viewportHeight
                                val paint = Paint().apply {
                                    // Fills use color 0 with only the alpha changed per path, so
                                    // every path is drawn black at its own opacity.
                                    color = 0
                                    isAntiAlias = true
                                    style = Paint.Style.FILL
                                }
                                for (index in 1 until parts.size) {
                                    if (parts[index].isBlank()) continue
                                    try {
                                        var pathData = parts[index]
                                        val separator = pathData.indexOf(':')
                                        var alpha = 255
                                        // An optional "alpha:" prefix applies only when the colon
                                        // sits at index 1 to 5 and the text before it parses as a
                                        // number. For example, "0.5:M0,0…" draws at alpha 127 with
                                        // the prefix removed.
                                        if (separator in 1..5 &&
                                            pathData.substring(0, separator).toFloatOrNull() != null
                                        ) {
                                            alpha = (pathData.substring(0, separator).toFloat() * 255).toInt()
                                                .coerceAtMost(255)
                                            pathData = pathData.substring(separator + 1)
                                        }
                                        paint.alpha = alpha
                                        val path = PathParser.createPathFromPathData(pathData)
                                        val scaledPath = Path()
                                        val matrix = Matrix()
                                        matrix.setScale(scaleX, scaleY)
                                        path.transform(matrix, scaledPath)
                                        canvas.drawPath(scaledPath, paint)
                                    } catch (e: Exception) {
                                        // a malformed path is skipped
                                    }
                                }
                                vectorBitmap
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure while parsing the vector text yields a blank square bitmap,
                        // which is still cached below.
                        Bitmap.createBitmap(targetSideLength, targetSideLength, Bitmap.Config.ARGB_8888)
                    }
                }
                // Every successfully decoded result is cached, including blank fallbacks, so later
                // calls for the same key and width skip decoding.
                BitmapCacheHolder.cache.put(cacheKey, decoded)
                decoded
            }
        }
        bitmap?.let {
            parentView.setImageViewBitmap(viewId, it)
        }
        // Clears the store's busy flag on every normal return, whether or not a bitmap was set.
        WidgetConfigStore.busy.set(false)
    }
}
