/*
 * Collects static helpers for the widgets: building and storing date text models, scheduling a
 * short delayed broadcast for each widget, writing text and bitmaps to files, converting digits
 * and zipping files. saveDateModels reads the current time and derives Gregorian and Umm al-Qura
 * Hijri texts in English and Arabic from the index-aligned name arrays. It wraps them into a
 * WidgetModel and stores it both in WidgetConfigStore's in-memory slots and as Gson JSON in the
 * default SharedPreferences. scheduleSettingButton and cancelSettingButton must build matching
 * PendingIntents so that a cancel finds the alarm a schedule set up.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.icu.util.IslamicCalendar
import android.os.Build
import android.preference.PreferenceManager
import android.util.MalformedJsonException
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import com.app.dashboard.glassify.bgWorker.PendingSettingButtonBroadcast
import com.app.dashboard.glassify.models.WidgetConfig
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.net.Socket
import java.nio.charset.Charset
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlSerializer

/**
 * Holds only a companion object, so every helper is reached as AppHelpers.name and no instance is
 * ever needed.
 */
abstract class AppHelpers {
    companion object {
        /**
         * Prefers the prefs() object of the host activity when that activity is a BaseActivity and
         * prefs() returns non-null. Otherwise, including when the host has no activity, a new
         * AboutViewModel is built from requireContext() and is not cached, so each fallback call
         * makes a fresh one.
         */
        fun resolvePreferences(host: ContextHost): AboutViewModel {
            val activity = host.hostActivity() as? BaseActivity

            activity?.prefs()?.let { return it }

            val context = host.requireContext()
            return AboutViewModel(context)
        }


        /**
         * Month arrays are indexed by Calendar.MONTH, which is zero-based, so index 0 is January,
         * and the abbreviation array keeps the same order.
         */
        val monthNames: Array<String?> =
            arrayOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")

        val monthAbbreviations: Array<String?> = arrayOf("JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC")

        /**
         * Parallel by index to monthNames, so the same month value picks the Arabic name.
         */
        val arabicMonthNames: Array<String> = arrayOf("يناير",
            "فبراير",
            "مارس",
            "أبريل",
            "مايو",
            "يونيو",
            "يوليو",
            "أغسطس",
            "سبتمبر",
            "أكتوبر",
            "نوفمبر",
            "ديسمبر")

        /**
         * Weekday arrays are Monday-first to match the remap in saveDateModels, not Calendar's
         * Sunday-first DAY_OF_WEEK numbering.
         */
        val weekdayNames: Array<String?> = arrayOf("Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday")

        val weekdayAbbreviations: Array<String?> = arrayOf("MON","TUE","WED","THU","FRI","SAT","SUN")

        val arabicWeekdayNames: Array<String> = arrayOf("الإثنين",
            "الثلاثاء",
            "الأربعاء",
            "الخميس",
            "الجمعة",
            "السبت",
            "الأحد")

        /**
         * Indexed by IslamicCalendar.MONTH, zero-based from Muharram; the abbreviation and Arabic
         * Hijri arrays use the same order, so one index fetches all three.
         */
        val islamicMonthNames: Array<String?> = arrayOf("Muharram",
            "Safar",
            "Rabi al-Awwal",
            "Rabi al-Thani",
            "Jumada al-Awwal",
            "Jumada al-Thani",
            "Rajab",
            "Shaban",
            "Ramadan",
            "Shawwal",
            "Dhul-Qadah",
            "Dhul-Hijjah")

        val islamicMonthAbbreviations: Array<String?> = arrayOf("MUH",
            "SAF",
            "RAB I",
            "RAB II",
            "JUM I",
            "JUM II",
            "RAJ",
            "SHA",
            "RAM",
            "SHW",
            "DHQ",
            "DHH")

        val arabicIslamicMonthNames: Array<String> = arrayOf("محرم",
            "صفر",
            "ربيع الأول",
            "ربيع الآخر",
            "جمادى الأولى",
            "جمادى الآخرة",
            "رجب",
            "شعبان",
            "رمضان",
            "شوال",
            "ذو القعدة",
            "ذو الحجة")

        val lock: Any = Any()
        var reflectionReady: Boolean= false
        var cachedMethod: Method? = null

        /**
         * Runs five passes for offsets -2 through 2, and each pass reads the current time afresh.
         * The offset is added only to the Hijri calendar, so slot -2 holds today's Gregorian texts
         * with the Hijri date two days earlier, and the Hijri weekday texts come from today's
         * Gregorian weekday.
         */
        fun saveDateModels(context: Context) {
            for (i in -2..2) {
                val gregCal= Calendar.getInstance()
                // The day of the week is remapped to the Monday-first arrays, so Monday gives 0 and
                // Sunday gives 6.
                val dayNameIndex: Int = when (gregCal.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.MONDAY -> 0
                    Calendar.TUESDAY -> 1
                    Calendar.WEDNESDAY -> 2
                    Calendar.THURSDAY -> 3
                    Calendar.FRIDAY -> 4
                    Calendar.SATURDAY -> 5
                    else -> 6
                }
                // MONTH is zero-based, so it indexes the name arrays directly and is shown +1.
                val day: Int = gregCal.get(Calendar.DAY_OF_MONTH)
                val month: Int = gregCal.get(Calendar.MONTH)
                val year: Int = gregCal.get(Calendar.YEAR)
                // English Gregorian texts: full and short weekday, plain and zero-padded day,
                // month name, short month, plain and padded month number, and year; for example,
                // the 5th of March gives "5", "05", "3" and "03".
                val gregorianTexts: DateInfo= DateInfo(weekdayNames[dayNameIndex] as String,
                    weekdayAbbreviations[dayNameIndex] as String,
                    day.toString(),
                    String.format("%02d", day),
                    monthNames[month] as String,
                    monthAbbreviations[month] as String,
                    (month + 1).toString(),
                    String.format("%02d", month + 1),
                    year.toString())
                // The Arabic variant omits the short weekday and short month, and it passes every
                // number through toArabicDigits after padding, so padding zeros become
                // Arabic-Indic zeros too.
                val arabicGregorianTexts: DayPartTexts= DayPartTexts(arabicWeekdayNames[dayNameIndex],
                    toArabicDigits(day.toString()),
                    toArabicDigits(String.format("%02d", day)),
                    arabicMonthNames[month],
                    toArabicDigits((month + 1).toString()),
                    toArabicDigits(String.format("%02d", month + 1)),
                    toArabicDigits(year.toString()))
                // A new IslamicCalendar is set to the same instant as gregCal with the Umm al-Qura
                // calculation, then shifted by i days, and add rolls over months and years as
                // needed.
                val islamicCalendar= IslamicCalendar()
                islamicCalendar.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA)
                islamicCalendar.setTime(Date(gregCal.timeInMillis))
                islamicCalendar.add(IslamicCalendar.DAY_OF_MONTH, i)
                val hijriDay: Int = islamicCalendar.get(IslamicCalendar.DAY_OF_MONTH)
                val hijriMonth: Int = islamicCalendar.get(IslamicCalendar.MONTH)
                val hijriYear: Int = islamicCalendar.get(IslamicCalendar.YEAR)
                // hijriMonth + 1 gives the 1-based month number, so Ramadan, at index 8, shows as
                // "9".
                val hijriTexts: HijriTexts= HijriTexts(weekdayNames[dayNameIndex] as String,
                    weekdayAbbreviations[dayNameIndex] as String,
                    hijriDay.toString(),
                    String.format("%02d", hijriDay),
                    islamicMonthNames[hijriMonth] as String,
                    islamicMonthAbbreviations[hijriMonth] as String,
                    (hijriMonth + 1).toString(),
                    String.format("%02d", hijriMonth + 1),
                    hijriYear.toString())
                val arabicHijriTexts= CalendarDate(arabicWeekdayNames[dayNameIndex],
                    toArabicDigits(hijriDay.toString()),
                    toArabicDigits(String.format("%02d", hijriDay)),
                    arabicIslamicMonthNames[hijriMonth],
                    toArabicDigits((hijriMonth + 1).toString()),
                    toArabicDigits(String.format("%02d", hijriMonth + 1)),
                    toArabicDigits(hijriYear.toString()))
                // Arabic and English texts are paired per calendar, then wrapped with fresh
                // WidgetExtras into the model for this offset.
                val dataModel= DateModel(TextDateParts(arabicGregorianTexts,
                    gregorianTexts),
                    DateTexts(arabicHijriTexts,
                        hijriTexts))
                val extras= WidgetExtras()
                val widgetModel= WidgetModel(dataModel, extras)
                // The in-memory slot, its timestamp and the preferences timestamp below all share
                // the same now value, so both stores agree on when this slot was built.
                WidgetConfigStore.dataModels[i] = widgetModel
                val now: Long = System.currentTimeMillis()
                WidgetConfigStore.timestamps[i] = now
                val prefs: SharedPreferences= PreferenceManager.getDefaultSharedPreferences(context)
                // The JSON goes under a key built from i and the versioned prefix, while the
                // timestamp key is formed inline, for example "dataModelv6_ts_-2" for offset -2.
                val key: String= StringUtils.keyWithPrefix(i, "dataModelv6_" )
                // If Gson raises MalformedJsonException, json is null and that null is what
                // putString receives.
                val json: String?= try {
                    Gson().toJson(widgetModel)
                } catch (e: MalformedJsonException) {
                    null
                }
                // Model and timestamp are committed by two separate apply calls rather than one
                // editor, so they are not written as a single unit.
                prefs.edit().putString(key, json).apply()

                prefs.edit().putLong("dataModelv6_ts_$i", now).apply()
            }
        }

        // The widgets' data refresh: today's date models are built and stored again.
        fun refreshData(context: Context) {
            saveDateModels(context)
        }

        /**
         * Arms a one-shot alarm that fires PendingSettingButtonBroadcast about two seconds from
         * now, carrying the widget id and the class name. The action and the request code both
         * embed widgetId, so each widget has its own PendingIntent. FLAG_UPDATE_CURRENT refreshes
         * the extras when the same widget is scheduled again.
         */
        fun scheduleSettingButton(context: Context, widgetConfig: WidgetConfig, clazzName: String) {
            val alarmManager: AlarmManager= context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent= Intent(context, PendingSettingButtonBroadcast::class.java)
            intent.action = "pending_setting_action_" + widgetConfig.widgetId
            intent.putExtra("widgetId", widgetConfig.widgetId)
            intent.putExtra("clazz", clazzName)
            val pendingIntent: PendingIntent= PendingIntent.getBroadcast(context, widgetConfig.widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val millisTime: Long= System.currentTimeMillis() + 2000L
            // From API 31, exact alarms depend on canScheduleExactAlarms; when that returns false
            // the code falls back to set(), which the system may deliver late. Earlier versions
            // always take the exact path that is allowed while idle.
            if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) alarmManager.canScheduleExactAlarms() else true) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millisTime, pendingIntent)
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, millisTime, pendingIntent)
            }
        }

        /**
         * Rebuilds the same intent as scheduleSettingButton, with the same target, action and
         * request code. PendingIntent matching ignores extras, so these must stay in step with the
         * scheduling code for cancel to find the alarm.
         */
        fun cancelSettingButton(context: Context, widgetConfig: WidgetConfig, clazzName: String) {
            val alarmManager= context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent= Intent(context, PendingSettingButtonBroadcast::class.java)
            intent.putExtra("widgetId", widgetConfig.widgetId)
            intent.action = "pending_setting_action_" + widgetConfig.widgetId
            intent.putExtra("clazz", clazzName)
            val pendingIntent= PendingIntent.getBroadcast(context, widgetConfig.widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent)
            }
        }

        /**
         * Writes text as UTF-8 and replaces any existing content. A null text returns false
         * without touching the file, and a write error returns false. The stream is opened outside
         * the try, so a failure to open the file is thrown to the caller instead.
         */
        fun writeText(file: File, text: String?): Boolean {
            text ?: return false
            val bytes = text.toByteArray(Charset.forName("UTF-8"))
            val stream = FileOutputStream(file)
            try {
                stream.use { it.write(bytes) }
            } catch (e: Exception) {
                return false
            } finally {
                stream.close()
                stream.flush()
            }
            return true
        }

        /**
         * Saves the bitmap as PNG, where quality 100 has no effect on the lossless output. It
         * returns true when no exception is thrown; a null bitmap returns false, and a failure to
         * open the file is thrown, as in writeText.
         */
        fun saveBitmap(file: File, bitmap: Bitmap?): Boolean {
            if (bitmap == null) {
                return false
            }
            val stream = FileOutputStream(file)
            try {
                stream.use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
            } catch (e: Exception) {
                return false
            } finally {
                stream.close()
                stream.flush()
            }
            return true
        }

        /**
         * Replaces each ASCII digit, char codes 48 to 57, with the Arabic-Indic digit at the same
         * index and copies every other character unchanged; for example, '7' has code 55, which
         * gives index 7. Length is kept, so "05" stays two characters.
         */
        fun toArabicDigits(englishString: String): String {
            val digits = charArrayOf('٠',
                '١',
                '٢',
                '٣',
                '٤',
                '٥',
                '٦',
                '٧',
                '٨',
                '٩')
            val sb= StringBuilder()
            for (c in englishString) {
                val code= c.toInt()

                if (code in 48..57) {
                    val digitIndex=code - 48
                    sb.append(digits[digitIndex])
                } else {
                    sb.append(c)
                }
            }
            return sb.toString()
        }

        /**
         * An empty list returns before the zip file is created or truncated. Each file becomes one
         * entry named by its file name alone, so folders are flattened and two files with the same
         * name make putNextEntry throw. Contents are copied in 2048-byte chunks until read returns
         * -1.
         */
        fun zipFiles(zipFile: File, filesToZip: List<File>) {
            if (filesToZip.isEmpty()) return
            var input: FileInputStream? = null
            var zipOutputStream: ZipOutputStream? = null
            try {
                zipOutputStream = ZipOutputStream(FileOutputStream(zipFile))
                for (file in filesToZip) {
                    zipOutputStream.putNextEntry(ZipEntry(file.name))
                    input = FileInputStream(file)
                    val buffer = ByteArray(2048)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) {
                            break
                        }
                        zipOutputStream.write(buffer, 0, read)
                    }
                    // Each input is closed as soon as its entry is copied, so at most one file is
                    // open at a time. input still refers to it, and closing it again in the
                    // finally block has no effect.
                    try {
                        input.close()
                    } catch (e: Exception) {
                    }
                    zipOutputStream.closeEntry()
                }
            } finally {
                // Closing failures are ignored
                try {
                    // If copying fails midway, this closes the file being read; open and read
                    // errors still propagate once both closes have been attempted.
                    input?.close()
                } catch (e: Exception) {
                }
                try {
                    zipOutputStream?.close()
                } catch (e: Exception) {
                }
            }
        }

    }

}

/**
 * Extension form of AppHelpers.saveDateModels that uses the receiver as the context.
 */
fun Context.saveDateModels() {
    AppHelpers.saveDateModels(this)
}
