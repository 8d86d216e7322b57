// The members of AppHelpers.kt (built in src/main/java) that no built job reaches yet; each issue
// moves its member back into the built companion.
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

abstract class AppHelpers {
    open fun getSwipeThreshold(): Int {
        return 0
    }

    open fun getViewHorizontalDragRange(child: View?): Int {
        return 0
    }

    open fun onEdgeTouched(edgeFlags: Int, pointerId: Int) {
    }

    open fun onDragCancelled() {
    }

    open fun onViewCaptured(capturedChild: View, activePointerId: Int) {
    }

    abstract fun tryCaptureView(child: View?, pointerId: Int): Boolean

    abstract fun onViewDragStateChanged(state: Int)

    abstract fun clampViewPositionHorizontal(child: View?, left: Int): Int

    abstract fun clampViewPositionVertical(child: View?, top: Int): Int

    abstract fun onViewPositionChanged(changedView: View?, left: Int, top: Int)

    abstract fun onViewReleased(releasedChild: View?, xvel: Float, yvel: Float)
    companion object {

        val resumeToken: RawQuery = RawQuery("RESUME_TOKEN", 4)


        val monthNames: Array<String?> =
            arrayOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")

        val monthAbbreviations: Array<String?> = arrayOf("JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC")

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

        val weekdayNames: Array<String?> = arrayOf("Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday")

        val weekdayAbbreviations: Array<String?> = arrayOf("MON","TUE","WED","THU","FRI","SAT","SUN")

        val arabicWeekdayNames: Array<String> = arrayOf("الإثنين",
            "الثلاثاء",
            "الأربعاء",
            "الخميس",
            "الجمعة",
            "السبت",
            "الأحد")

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

        fun createChannel(capacity: Int, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): SegmentLinkable<*> {
            // -1 is the conflated capacity, which only works with SUSPEND.
            require(!(capacity == -1 && onBufferOverflow != BufferOverflow.SUSPEND)) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
            return when (capacity) {
                -2 -> if (onBufferOverflow == BufferOverflow.SUSPEND) SegmentLinkable<Any?>(
                    ChannelDefaults.defaultCapacity) else OverflowChannel<Any?>(1, onBufferOverflow)

                -1 -> OverflowChannel<Any?>(1, BufferOverflow.DROP_OLDEST)
                // A rendezvous channel cannot drop, so a non-suspending policy gets a single-slot
                // buffer instead.
                0 -> if (onBufferOverflow == BufferOverflow.SUSPEND) SegmentLinkable<Any?>(0) else OverflowChannel<Any?>(1, onBufferOverflow)
                // An unlimited buffer never overflows, so onBufferOverflow is ignored here.
                Int.MAX_VALUE -> SegmentLinkable<Any?>(Int.MAX_VALUE)
                else -> if (onBufferOverflow == BufferOverflow.SUSPEND) SegmentLinkable<Any?>(capacity) else OverflowChannel<Any?>(capacity, onBufferOverflow)
            }
        }

        fun saveAppLocales(context: Context, localeConfig: String) {
            // An empty config deletes the record instead of writing an empty attribute.
            // readAppLocales must use the same file name, or the two stop agreeing.
            if (localeConfig == "") {
                context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
                return
            }
            val fos: FileOutputStream = try {
                // Mode 0 overwrites any earlier record. A FileNotFoundException here returns
                // silently and leaves the previous file untouched.
                context.openFileOutput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file", 0)
            } catch (e: FileNotFoundException) {
                return
            }
            val xmlSerializer: XmlSerializer = Xml.newSerializer()
            try {
                xmlSerializer.setOutput(fos, null)
                xmlSerializer.startDocument("UTF-8", true)
                xmlSerializer.startTag(null, "locales")
                xmlSerializer.attribute(null, "application_locales", localeConfig)
                xmlSerializer.endTag(null, "locales")
                xmlSerializer.endDocument()
            } catch (e: Exception) {
            } finally {
                try {
                    fos.close()
                } catch (e: IOException) {
                    // empty catch block
                }
            }
        }

        fun saveDateModels(context: Context) {
            for (i in -2..2) {
                val gregCal= Calendar.getInstance()
                // Calendar field 7 is DAY_OF_WEEK (1 = Sunday … 7 = Saturday). It is remapped to
                // the Monday-first arrays, so Monday (2) gives 0 and Sunday (1) gives 6.
                val dayNameIndex: Int = when (gregCal.get(7)) {
                    2 -> 0
                    3 -> 1
                    4 -> 2
                    5 -> 3
                    6 -> 4
                    7 -> 5
                    else -> 6
                }
                // Field 5 is DAY_OF_MONTH, 2 is MONTH (zero-based, so it indexes the name arrays
                // directly and is shown +1), and 1 is YEAR.
                val day: Int = gregCal.get(5)
                val month: Int = gregCal.get(2)
                val year: Int = gregCal.get(1)
                val fillerTexts: DateInfo= DateInfo(weekdayNames[dayNameIndex] as String,
                    weekdayAbbreviations[dayNameIndex] as String,
                    day.toString(),
                    String.format("%02d", day),
                    monthNames[month] as String,
                    monthAbbreviations[month] as String,
                    (month + 1).toString(),
                    String.format("%02d", month + 1),
                    year.toString())
                val arabicFillerText: DayPartTexts= DayPartTexts(arabicWeekdayNames[dayNameIndex],
                    toArabicDigits(day.toString()),
                    toArabicDigits(String.format("%02d", day)),
                    arabicMonthNames[month] as String,
                    toArabicDigits((month + 1).toString()),
                    toArabicDigits(String.format("%02d", month + 1)),
                    toArabicDigits(year.toString()))
                val islamicCalendar= IslamicCalendar()
                // Umm al-Qura calculation. Its month field is also zero-based and indexes the
                // Islamic name arrays.
                islamicCalendar.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA)
                islamicCalendar.setTime(Date(gregCal.timeInMillis))
                // The Hijri date is moved by i days. With i running from -2 to 2, five entries are
                // written, each keyed by i in memory and in preferences.
                islamicCalendar.add(5, i)
                val hijriDay: Int = islamicCalendar.get(5)
                val hijriMonth: Int = islamicCalendar.get(2)
                val hijriYear: Int = islamicCalendar.get(1)
                val islamicFillerText: HijriTexts= HijriTexts(weekdayNames[dayNameIndex] as String,
                    weekdayAbbreviations[dayNameIndex] as String,
                    hijriDay.toString(),
                    String.format("%02d", hijriDay),
                    islamicMonthNames[hijriMonth] as String,
                    islamicMonthAbbreviations[hijriMonth] as String,
                    (hijriMonth + 1).toString(),
                    String.format("%02d", hijriMonth + 1),
                    hijriYear.toString())
                val arabicIslamicFillerText= CalendarDate(arabicWeekdayNames[dayNameIndex],
                    toArabicDigits(hijriDay.toString()),
                    toArabicDigits(String.format("%02d", hijriDay)),
                    arabicIslamicMonthNames[hijriMonth],
                    toArabicDigits((hijriMonth + 1).toString()),
                    toArabicDigits(String.format("%02d", hijriMonth + 1)),
                    toArabicDigits(hijriYear.toString()))
                val dataModel= DateModel(TextDateParts(arabicFillerText,
                    fillerTexts),
                    DateTexts(arabicIslamicFillerText,
                        islamicFillerText))
                val predatedMessage= WidgetExtras()
                val full= WidgetModel(dataModel, predatedMessage)
                WidgetConfigStore.dataModels[i] = full
                val now: Long = System.currentTimeMillis()
                WidgetConfigStore.timestamps[i] = now
                val prefs: SharedPreferences= PreferenceManager.getDefaultSharedPreferences(context)
                val key: String= StringUtils2.keyWithPrefix(i, "dataModelv6_" )
                val json: String?= try {
                    Gson().toJson(full)
                } catch (e: MalformedJsonException) {
                    null
                }
                // If serialization failed, json is null. Putting null removes the key rather than
                // storing an empty value.
                prefs.edit().putString(key, json).apply()

                // The timestamp is stored under its own key, so it is written even when the model
                // itself was removed.
                prefs.edit().putLong("dataModelv6_ts_$i", now).apply()
            }
        }

        fun scheduleSettingButton(context: Context, widgetConfig: WidgetConfig, clazzName: String) {
            val alarmManager: AlarmManager= context.getSystemService("alarm") as AlarmManager
            val intent= Intent(context, PendingSettingButtonBroadcast::class.java)
            intent.action = "pending_setting_action_" + widgetConfig.widgetId
            intent.putExtra("widgetId", widgetConfig.widgetId)
            intent.putExtra("clazz", clazzName)
            // The widget id serves as both the request code and the action suffix, so every widget
            // gets its own PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing
            // one.
            val pendingIntent1: PendingIntent= PendingIntent.getBroadcast(context, widgetConfig.widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val millisTime: Long= System.currentTimeMillis() + 2000L
            // From API 31 exact alarms may be refused. In that case an inexact alarm is set
            // instead, and it can fire later than 2 s.
            if (if (Build.VERSION.SDK_INT >= 31) alarmManager.canScheduleExactAlarms() else true) {
                // Type 0 is RTC_WAKEUP, based on wall-clock time and able to wake the device.
                alarmManager.setExactAndAllowWhileIdle(0, millisTime, pendingIntent1)
            } else {
                alarmManager.set(0, millisTime, pendingIntent1)
            }
        }

        fun readAppLocales(context: Context): String {
            val localeConfig= StringBuilder()
            var fis: FileInputStream
            try {
                fis = context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
            } catch (e: FileNotFoundException) {
                return localeConfig.toString()
            }
            try {
                val parser: XmlPullParser= Xml.newPullParser()
                parser.setInput(fis, "UTF-8")
                val outerDepth= parser.depth
                var type: Int
                // XmlPullParser event 1 is END_DOCUMENT and 3 is END_TAG. The loop stops at the
                // end of the document or at an end tag back at the starting depth, whichever comes
                // first.
                while (parser.next().also { type = it }.toInt() != 1 && (type.toInt() != 3 || parser.depth > outerDepth)) {
                    // End tags (3) and text (4) are skipped. Only the first start tag named
                    // "locales" is read, and the loop breaks right after it.
                    if (type == 3 || type == 4 || parser.name != "locales") continue
                    localeConfig.append(parser.getAttributeValue(null as String?, "application_locales")!!)
                    break
                }
            } catch (e: XmlPullParserException) {
            } catch (e: IOException) {
            } finally {
                try {
                    fis.close()
                } catch (e: IOException) {
                }
            }
            // An empty result deletes the record file, the same way saveAppLocales handles an
            // empty string. An empty config is never left on disk.
            if (localeConfig.isEmpty()) {
                context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
            }
            return localeConfig.toString()
        }

        fun cancelSettingButton(context: Context, widgetConfig: WidgetConfig, clazzName: String) {
            val alarmManager= context.getSystemService("alarm") as AlarmManager
            val pendingIntent= Intent(context, PendingSettingButtonBroadcast::class.java)
            pendingIntent.putExtra("widgetId", widgetConfig.widgetId)
            pendingIntent.action = "pending_setting_action_" + widgetConfig.widgetId
            pendingIntent.putExtra("clazz", clazzName)
            // Matching ignores extras. Component, action and request code must equal those in
            // scheduleSettingButton, or the scheduled alarm stays active.
            val pendingIntent1= PendingIntent.getBroadcast(context, widgetConfig.widgetId, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            if (pendingIntent1 != null) {
                alarmManager.cancel(pendingIntent1)
            }
        }

        fun writeText(file: File, text: String?): Boolean {
            text ?: return false
            val bytes = text.toByteArray(Charset.forName("UTF-8"))
            // The stream is opened outside the try. A file that cannot be opened throws to the
            // caller instead of returning false.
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

        fun setViewTreeSavedStateRegistryOwner(view: View, owner: SavedStateRegistryOwner?) {
            // Passing null clears the owner tag.
            view.setTag(ViewIds.view_tree_saved_state_registry_owner, owner)
        }

        fun socketSink(socket: Socket): SinkWrapper {
            // Timeouts for the sink are bound to this socket.
            val timeout= TimeoutSink(socket)
            val sinkAdapter= RawSink(socket.getOutputStream(), timeout)
            return SinkWrapper(timeout, sinkAdapter)
        }

        fun inputStreamSource(input: InputStream): SourceWrapper {
            return SourceWrapper(input, Timeout())
        }

        fun socketSource(socket: Socket): SourceWrapper {
            val timeout= TimeoutSink(socket)
            val sourceAdapter= SourceWrapper(socket.getInputStream(), timeout)
            return SourceWrapper(timeout, sourceAdapter)
        }


        fun getFormattedString(host: ContextHost, id: Int, vararg formatArgs: Any?): String {
            return try {
                // Each argument is turned into a string first, so null shows as "null". Any
                // failure yields "".
                host.hostResources()
                    .getString(id, *Arrays.copyOf(formatArgs.map { it.toString() }.toTypedArray(), formatArgs.size))
            } catch (e: Exception) {
                ""
            }
        }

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

                // 48..57 are the ASCII digits '0'–'9'. They map to Arabic-Indic digits, so "07"
                // becomes "٠٧". Every other character is copied unchanged.
                if (code in 48..57) {
                    val digitIndex=code - 48
                    sb.append(digits[digitIndex].toInt().toChar())
                } else {
                    sb.append(code.toChar())
                }
            }
            return sb.toString()
        }

        // Three paths follow. With an identical context the block runs in place. With a different
        // interceptor it is dispatched. Otherwise it runs undispatched under the new thread
        // context.
        fun withContext(context: CoroutineContext, block: Function2<*, *, *>, continuation: Continuation<*>): Any? {
            val oldContext= continuation.context

            // Plain context addition is used unless some element of the new context needs copying.
            // In that case the copies are folded into the old context.
            val newContext=if (!(context.fold(false,
                    ContextFolds.hasCopyable) as Boolean)) oldContext.plus(context) else CoroutineContexts.foldCopies(oldContext, context, false)

            // Fail fast when the job of the target context is no longer active
            val job= newContext[CoroutineJobKey.KEY] as CoroutineJob?
            if (job != null && !job.isActive()) {
                // A cancelled job in the target context throws before the block starts.
                throw (job as JobBase).getCancellationException()
            }

            if (newContext === oldContext) {
                val coroutine= ScopedCoroutine(continuation, newContext)
                return CoroutineStarts.startUndispatchedOrReturn(coroutine, coroutine, block)
            }

            val data= continuation.context
            if ((ContinuationInterceptor.Key).let { key -> newContext[key] != data[key] }) {
                val coroutine= DispatchedScopeCoroutine(continuation, newContext)
                CancellableStarts.startCoroutineCancellable(block, coroutine, coroutine)

                // DECISION 0 means undecided. Winning the CAS to 1 marks this call as suspended,
                // and the result arrives later through the continuation.
                val decision= DispatchedScopeCoroutine.DECISION
                while (true) {
                    when (decision.get(coroutine)) {
                        0 -> {
                            if (decision.compareAndSet(coroutine, 0, 1)) {
                                return COROUTINE_SUSPENDED
                            }
                        }

                        // 2 means the block already finished before this call could suspend. Its
                        // result is returned directly, or its failure cause is thrown.
                        2 -> {
                            val state= JobStates.unboxState(coroutine.currentState())
                            if (state is FailedState) {
                                throw state.cause
                            }
                            return state
                        }

                        else -> throw IllegalStateException("Already suspended")
                    }
                }
            }

            val newForeachJobKey = UndispatchedScopeCoroutine(continuation, newContext)
            val threadState= newForeachJobKey.savedContext
            val ctx= ThreadContexts.updateThreadContext(threadState, null)

            return try {
                CoroutineStarts.startUndispatchedOrReturn(newForeachJobKey, newForeachJobKey, block)
            } finally {
                // The thread context is restored even when the block throws.
                ThreadContexts.restoreThreadContext(threadState, ctx)
            }
        }

        fun zipFiles(zipFile: File, filesToZip: List<File>) {
            // An empty list returns before the zip file is created.
            if (filesToZip.isEmpty()) return
            var input: FileInputStream? = null
            var zipOutputStream: ZipOutputStream? = null
            try {
                zipOutputStream = ZipOutputStream(FileOutputStream(zipFile))
                for (file in filesToZip) {
                    // Entries are named by file name only. Two files with the same name in
                    // different folders make ZipOutputStream throw on the duplicate entry.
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
                    try {
                        input.close()
                    } catch (e: Exception) {
                    }
                    zipOutputStream.closeEntry()
                }
            } finally {
                // Closing failures are ignored
                try {
                    // This closes the stream of a file that failed midway. Closing an
                    // already-closed stream is harmless.
                    input?.close()
                } catch (e: Exception) {
                }
                try {
                    zipOutputStream?.close()
                } catch (e: Exception) {
                }
            }
        }

        fun setupAppBarInsets(activity: RestartableActivity, rootLayout: ViewGroup) {
            val firstChild= rootLayout.getChildAt(0)
                ?: throw IndexOutOfBoundsException("Index: 0, Size: " + rootLayout.childCount)
            val appBarLayout= firstChild as? AppBarLayout

            appBarLayout?.let { layout ->
                ViewInsetsCompat.setOnApplyWindowInsetsListener(layout, InsetsCallback(3, rootLayout))
            }
        }

        fun regionMatches(a: ByteArray, b: ByteArray, offsetA: Int, offsetB: Int, byteCount: Int): Boolean {
            var i = 0
            while (i < byteCount) {
                // There is no bounds check, so ranges past either array throw
                // ArrayIndexOutOfBoundsException. A byteCount of 0 or less returns true.
                if (a[offsetA + i] != b[offsetB + i]) {
                    return false
                }
                i++
            }
            return true
        }

        // The coroutine is returned right after it starts. This call does not wait for the block.
        fun runBlocking(scope: CoroutineScope, block: Function2<*, *, *>): AsyncCoroutine {
            val newContext= CoroutineContexts.newCoroutineContext(scope, EmptyCoroutineContext)
            val coroutine= AsyncCoroutine(newContext, true)
            coroutine.start(CoroutineStartMode.DEFAULT, coroutine, block)
            return coroutine
        }

        fun restoreSavedState(
            viewModel: ViewModelBase,
            registry: SavedStateRegistry,
            lifecycle: Lifecycle,
        ) {
            // The tag map is read under its own lock.
            val attachedCloseable= viewModel.tags?.let { synchronized(it) { it["androidx.lifecycle.savedstate.vm.tag"] } }

            val handler= attachedCloseable as SavedStateHandleController?
            if (handler != null && !handler.isAttached) {
                handler.attachToLifecycle(lifecycle, registry)

                val currentState= lifecycle.getCurrentState()
                // The recreation is scheduled now when the lifecycle is INITIALIZED or at least
                // STARTED. In other states it waits for the observer.
                if (currentState == LifecycleState.INITIALIZED || currentState.isAtLeast(LifecycleState.STARTED)) {
                    registry.scheduleRecreation()
                } else {
                    lifecycle.addObserver(DeferredRecreationObserver(lifecycle, registry))
                }
            }
        }

        fun bindArgs(statement: SqlStatement, args: Array<Any?>?) {
            args ?: return
            for (i in args.indices) {
                // SQL parameters are 1-based.
                val index=i + 1
                when (val value= args[i]) {
                    null -> statement.bindNull(index)
                    is ByteArray -> statement.bindBlob(value, index)
                    is Float -> statement.bindDouble(value.toDouble(), index)
                    is Double -> statement.bindDouble(value, index)
                    is Long -> statement.bindLong(index, value)
                    is Int -> statement.bindLong(index, value.toLong())
                    is Short -> statement.bindLong(index, value.toLong())
                    is Byte -> statement.bindLong(index, value.toLong())
                    is String -> statement.bindString(index, value)
                    is Boolean -> statement.bindLong(index, if (value) 1L else 0L)
                    else -> throw IllegalArgumentException(
                        "Cannot bind $value at index $index Supported types: Null, ByteArray, Float, Double, Long, Int, Short, " + "Byte, String"
                    )
                }
            }
        }

        fun wrapSource(source: Source): SourceWrapperKt {
            return SourceWrapperKt(source)
        }

        fun wrapSink(sink: Sink): SinkWrapperKt {
            return SinkWrapperKt(sink)
        }

        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // Infix `or` binds tighter than `<`, so this tests `(offset or byteCount) < 0`. That
            // is true when either value is negative, because the sign bit survives the OR.
            // Example: size=10, offset=4, byteCount=7 fails because 10 - 4 = 6 < 7.
            if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        // Example: src 100x200 into dst 50x50 gives width 0.5 and height 0.25. FILL takes 0.5 and
        // covers the target; FIT takes 0.25 and fits inside it. A zero source size gives Infinity,
        // not an exception.
        fun calculateScale(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: ScaleMode): Double {
            val scaleWidth= dstWidth.toDouble() / srcWidth
            val scaleHeight= dstHeight.toDouble() / srcHeight


            return when (scale) {
                ScaleMode.FILL -> Math.max(scaleWidth, scaleHeight)

                ScaleMode.FIT -> Math.min(scaleWidth, scaleHeight)
            }
        }

        fun tlsVersionForJavaName(javaName: String): TlsVersion {
            return when (javaName) {
                "TLSv1.3" -> TlsVersion.TLS_1_3
                "TLSv1.2" -> TlsVersion.TLS_1_2
                "TLSv1.1" -> TlsVersion.TLS_1_1
                "TLSv1" -> TlsVersion.TLS_1_0
                "SSLv3" -> TlsVersion.SSL_3_0
                else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
            }
        }

        fun protocolForName(protocol: String): Protocol {
            return when (protocol) {
                "http/1.0" -> Protocol.HTTP_1_0
                "http/1.1" -> Protocol.HTTP_1_1
                "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
                "h2" -> Protocol.HTTP_2
                "spdy/3.1" -> Protocol.SPDY_3
                "quic" -> Protocol.QUIC
                else -> throw IOException("Unexpected protocol: $protocol")
            }
        }

        // True only when a cause is present and the message mentions getsockname.
        fun isGetsocknameError(e: AssertionError): Boolean {
            if (e.cause != null) {
                return e.message?.contains("getsockname failed") ?: false
            } else {
                return false
            }
        }
        // Same as runBlocking, but extra context elements can be added to the scope's context.
        fun runBlockingWithContext(scope: CoroutineScope, context: CoroutineContext = EmptyCoroutineContext, block: Function2<*, *, *>): LaunchedCoroutine {
            val newContext= CoroutineContexts.newCoroutineContext(scope, context)

            val coroutine = LaunchedCoroutine(newContext, true)

            coroutine.start(CoroutineStartMode.DEFAULT, coroutine, block)

            return coroutine
        }

        fun migrateWorkDatabase(context: Context) {
            val legacyDbFile: File= context.getDatabasePath("androidx.work.workdb")
            if (legacyDbFile.exists()) {
                ResponseConverter.getInstance()
                val legacyDbFileInNoBackupDir: File= context.getDatabasePath("androidx.work.workdb")
                val legacyWalFileInNoBackupDir: File= File(NoBackupHelper.INSTANCE.noBackupFilesDir(context), "androidx.work.workdb")
                val dbPathPairs = WorkDbPathHelper.sidecarSuffixes.associate { suffix ->
                    File(legacyDbFileInNoBackupDir.path + suffix) to File(legacyWalFileInNoBackupDir.path + suffix)
                }
                val legacyFileToWalFilePairs= dbPathPairs + (legacyDbFileInNoBackupDir to legacyWalFileInNoBackupDir)
                // Each database file and its sidecar files are renamed one by one. A failed rename
                // leaves that file where it was, and the others are still tried.
                legacyFileToWalFilePairs.forEach { (legacyFile, legacyFileInNoBackup) ->
                    if (legacyFile.exists()) {
                        if (legacyFileInNoBackup.exists()) {
                            ResponseConverter.getInstance()
                            legacyFileInNoBackup.toString()
                        }
                        if (legacyFile.renameTo(legacyFileInNoBackup)) {
                            legacyFile.toString()
                            legacyFileInNoBackup.toString()
                        } else {
                            legacyFile.toString()
                            legacyFileInNoBackup.toString()
                        }
                        ResponseConverter.getInstance()
                    }
                }
            }
        }
    }

}
