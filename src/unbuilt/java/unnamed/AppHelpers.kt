// The members of AppHelpers.kt (built in src/main/java) that no built job reaches: a drag-helper
// callback and library internals merged into the class.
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
 * Subclasses must implement the six abstract hooks below. The five open members default to
 * returning 0 or doing nothing, so overriding them is optional. The companion's helpers read no
 * instance state.
 */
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

        // Maps a capacity to a channel: the SUSPEND policy yields a SegmentLinkable and any other
        // policy yields an OverflowChannel. For example, createChannel(5, DROP_OLDEST) returns
        // OverflowChannel(5, DROP_OLDEST), while createChannel(5) returns SegmentLinkable(5).
        fun createChannel(capacity: Int, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): SegmentLinkable<*> {
            // The message names -1 CONFLATED, and -1 accepts only the default SUSPEND policy. Any
            // other policy fails here with IllegalArgumentException before a channel is built.
            require(!(capacity == -1 && onBufferOverflow != BufferOverflow.SUSPEND)) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
            // With SUSPEND, -2 takes its size from ChannelDefaults.defaultCapacity. -1 always
            // becomes a one-slot OverflowChannel that drops the oldest element.
            return when (capacity) {
                -2 -> if (onBufferOverflow == BufferOverflow.SUSPEND) SegmentLinkable<Any?>(
                    ChannelDefaults.defaultCapacity) else OverflowChannel<Any?>(1, onBufferOverflow)

                -1 -> OverflowChannel<Any?>(1, BufferOverflow.DROP_OLDEST)
                // With a non-SUSPEND policy, zero capacity is raised to a one-slot
                // OverflowChannel, so there is an element for the policy to act on.
                0 -> if (onBufferOverflow == BufferOverflow.SUSPEND) SegmentLinkable<Any?>(0) else OverflowChannel<Any?>(1, onBufferOverflow)
                // Int.MAX_VALUE ignores the policy entirely and always yields
                // SegmentLinkable(Int.MAX_VALUE).
                Int.MAX_VALUE -> SegmentLinkable<Any?>(Int.MAX_VALUE)
                else -> if (onBufferOverflow == BufferOverflow.SUSPEND) SegmentLinkable<Any?>(capacity) else OverflowChannel<Any?>(capacity, onBufferOverflow)
            }
        }

        // Persists the locale string as the application_locales attribute of a single locales
        // element in a private app file (mode 0 is Context.MODE_PRIVATE), which readAppLocales
        // parses back.
        fun saveAppLocales(context: Context, localeConfig: String) {
            // An empty string means there are no locales, so the record file is deleted instead of
            // storing an empty attribute.
            if (localeConfig == "") {
                context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
                return
            }
            val fos: FileOutputStream = try {
                context.openFileOutput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file", 0)
            } catch (e: FileNotFoundException) {
                // If the file cannot be opened, nothing is written and the call returns silently.
                return
            }
            val xmlSerializer: XmlSerializer = Xml.newSerializer()
            // Any serializer exception is swallowed; the finally block still closes the stream.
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

        // Returns the stored locale string, or an empty string when the file is missing,
        // unparsable or has no locales element.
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
                // The start depth is remembered so the loop stops at END_DOCUMENT (1) or at an
                // END_TAG (3) that closes the starting level. These numbers are XmlPullParser
                // event constants.
                val outerDepth= parser.depth
                var type: Int
                while (parser.next().also { type = it }.toInt() != 1 && (type.toInt() != 3 || parser.depth > outerDepth)) {
                    // Skips END_TAG and TEXT (4) events and any tag other than locales. The first
                    // locales tag found supplies the attribute and ends the loop.
                    if (type == 3 || type == 4 || parser.name != "locales") continue
                    // If that tag lacks the attribute, !! throws NullPointerException, which the
                    // catches below do not handle. The stream is still closed in finally.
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
            // An empty result, whether from a parse error or an absent tag, removes the file, so
            // the next read finds nothing to parse.
            if (localeConfig.isEmpty()) {
                context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
            }
            return localeConfig.toString()
        }

        // Stores the owner as a view tag under view_tree_saved_state_registry_owner; passing null
        // replaces any owner set before.
        fun setViewTreeSavedStateRegistryOwner(view: View, owner: SavedStateRegistryOwner?) {
            view.setTag(ViewIds.view_tree_saved_state_registry_owner, owner)
        }

        // One TimeoutSink built from the socket is used twice: as the timeout that wraps the
        // socket's output stream, and as the first argument to SinkWrapper.
        fun socketSink(socket: Socket): SinkWrapper {
            val timeout= TimeoutSink(socket)
            val sinkAdapter= RawSink(socket.getOutputStream(), timeout)
            return SinkWrapper(timeout, sinkAdapter)
        }

        // Unlike the socket variants, a plain stream gets a fresh Timeout that is not tied to any
        // socket.
        fun inputStreamSource(input: InputStream): SourceWrapper {
            return SourceWrapper(input, Timeout())
        }

        // Mirrors socketSink for the input side: the same TimeoutSink wraps the input stream and
        // is passed along with it to the outer SourceWrapper.
        fun socketSource(socket: Socket): SourceWrapper {
            val timeout= TimeoutSink(socket)
            val sourceAdapter= SourceWrapper(socket.getInputStream(), timeout)
            return SourceWrapper(timeout, sourceAdapter)
        }


        // Converts every format argument with toString, so a null argument becomes the text
        // "null". Any exception, such as an unknown resource id, yields an empty string instead.
        fun getFormattedString(host: ContextHost, id: Int, vararg formatArgs: Any?): String {
            return try {
                host.hostResources()
                    .getString(id, *Arrays.copyOf(formatArgs.map { it.toString() }.toTypedArray(), formatArgs.size))
            } catch (e: Exception) {
                ""
            }
        }

        // Runs block in the caller's context combined with context, choosing among three start
        // paths. An unchanged context starts undispatched in place. A different
        // ContinuationInterceptor dispatches and may suspend. Any other change starts
        // undispatched, with thread-context elements swapped in for the duration of the call.
        fun withContext(context: CoroutineContext, block: Function2<*, *, *>, continuation: Continuation<*>): Any? {
            val oldContext= continuation.context

            // When no element of context is reported copyable by the fold, a plain plus merges the
            // two contexts; otherwise foldCopies builds the merged context.
            val newContext=if (!(context.fold(false,
                    ContextFolds.hasCopyable) as Boolean)) oldContext.plus(context) else CoroutineContexts.foldCopies(oldContext, context, false)

            // Fail fast when the job of the target context is no longer active
            val job= newContext[CoroutineJobKey.KEY] as CoroutineJob?
            if (job != null && !job.isActive()) {
                throw (job as JobBase).getCancellationException()
            }

            // This is an identity check: plus can return the same instance when context adds
            // nothing, and then neither dispatch nor thread-state changes are needed.
            if (newContext === oldContext) {
                val coroutine= ScopedCoroutine(continuation, newContext)
                return CoroutineStarts.startUndispatchedOrReturn(coroutine, coroutine, block)
            }

            val data= continuation.context
            // A change of interceptor means block must run on another dispatcher, so the caller
            // gets a result synchronously only if block finishes before the race on DECISION
            // below.
            if ((ContinuationInterceptor.Key).let { key -> newContext[key] != data[key] }) {
                val coroutine= DispatchedScopeCoroutine(continuation, newContext)
                CancellableStarts.startCoroutineCancellable(block, coroutine, coroutine)

                // DECISION is read in a loop. 0 means block has not finished, and winning the swap
                // from 0 to 1 makes the caller suspend. 2 means block already completed, so its
                // state is returned directly or its failure is rethrown.
                val decision= DispatchedScopeCoroutine.DECISION
                while (true) {
                    when (decision.get(coroutine)) {
                        0 -> {
                            if (decision.compareAndSet(coroutine, 0, 1)) {
                                return COROUTINE_SUSPENDED
                            }
                        }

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

            // Here the interceptor is the same but other elements changed, so block runs
            // undispatched on this thread with the new context's thread elements installed first.
            val undispatched = UndispatchedScopeCoroutine(continuation, newContext)
            val threadState= undispatched.savedContext
            val ctx= ThreadContexts.updateThreadContext(threadState, null)

            return try {
                CoroutineStarts.startUndispatchedOrReturn(undispatched, undispatched, block)
            } finally {
                // Restores the previous thread-context state even when block throws, so the
                // calling thread leaves with its own elements.
                ThreadContexts.restoreThreadContext(threadState, ctx)
            }
        }

        // Only a root whose first child is an AppBarLayout gets the insets listener; any other
        // first child leaves the layout unchanged. An empty root throws IndexOutOfBoundsException
        // reporting the child count.
        fun setupAppBarInsets(activity: RestartableActivity, rootLayout: ViewGroup) {
            val firstChild= rootLayout.getChildAt(0)
                ?: throw IndexOutOfBoundsException("Index: 0, Size: " + rootLayout.childCount)
            val appBarLayout= firstChild as? AppBarLayout

            appBarLayout?.let { layout ->
                ViewInsetsCompat.setOnApplyWindowInsetsListener(layout, InsetsCallback(3, rootLayout))
            }
        }

        // Compares byteCount bytes from offsetA in a and offsetB in b, returning false at the
        // first difference. A byteCount of 0 gives true. The caller must keep both ranges inside
        // their arrays, or indexing throws.
        fun regionMatches(a: ByteArray, b: ByteArray, offsetA: Int, offsetB: Int, byteCount: Int): Boolean {
            var i = 0
            while (i < byteCount) {
                if (a[offsetA + i] != b[offsetB + i]) {
                    return false
                }
                i++
            }
            return true
        }

        // The context is derived from the scope alone, and the coroutine is started at once in
        // DEFAULT mode before being returned.
        fun async(scope: CoroutineScope, block: Function2<*, *, *>): AsyncCoroutine {
            val newContext= CoroutineContexts.newCoroutineContext(scope, EmptyCoroutineContext)
            val coroutine= AsyncCoroutine(newContext, true)
            coroutine.start(CoroutineStartMode.DEFAULT, coroutine, block)
            return coroutine
        }

        // Reads the object stored under the savedstate tag while holding a lock on the tag map.
        // Nothing happens when the view model has no tags, has no controller, or its controller is
        // already attached.
        fun restoreSavedState(
            viewModel: ViewModelBase,
            registry: SavedStateRegistry,
            lifecycle: Lifecycle,
        ) {
            val attachedCloseable= viewModel.tags?.let { synchronized(it) { it["androidx.lifecycle.savedstate.vm.tag"] } }

            val handler= attachedCloseable as SavedStateHandleController?
            if (handler != null && !handler.isAttached) {
                handler.attachToLifecycle(lifecycle, registry)

                val currentState= lifecycle.getCurrentState()
                // At INITIALIZED or at STARTED and above, the registry schedules recreation
                // immediately. In between, the work is handed to a DeferredRecreationObserver
                // added to the lifecycle.
                if (currentState == LifecycleState.INITIALIZED || currentState.isAtLeast(LifecycleState.STARTED)) {
                    registry.scheduleRecreation()
                } else {
                    lifecycle.addObserver(DeferredRecreationObserver(lifecycle, registry))
                }
            }
        }

        // Binds args to 1-based SQL parameters in order; a null args array binds nothing. For
        // example, arrayOf("a", null, true) binds 1 to "a", 2 to NULL and 3 to 1L. Float widens to
        // double; Int, Short and Byte widen to long; any unlisted type throws
        // IllegalArgumentException.
        fun bindArgs(statement: SqlStatement, args: Array<Any?>?) {
            args ?: return
            for (i in args.indices) {
                val index=i + 1
                when (val value= args[i]) {
                    // bindBlob takes the value before the index, unlike the other bind calls.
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

        // The infix or is applied before <, so (offset or byteCount) is negative whenever either
        // value is, catching both cases in one test. Example: size 10, offset 4, byteCount 7
        // throws, because only 6 bytes follow the offset.
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        // Computes the destination-to-source ratio on each axis. FILL takes the larger ratio, so
        // the scaled source covers the destination; FIT takes the smaller, so it fits inside.
        // Example: 200x100 into 100x100 gives 0.5 and 1.0, so FILL returns 1.0 and FIT 0.5. A zero
        // source dimension gives an infinite or NaN ratio rather than an exception.
        fun calculateScale(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: ScaleMode): Double {
            val scaleWidth= dstWidth.toDouble() / srcWidth
            val scaleHeight= dstHeight.toDouble() / srcHeight


            return when (scale) {
                ScaleMode.FILL -> Math.max(scaleWidth, scaleHeight)

                ScaleMode.FIT -> Math.min(scaleWidth, scaleHeight)
            }
        }

        // Maps a Java TLS protocol name to TlsVersion by exact, case-sensitive match; any other
        // name throws IllegalArgumentException.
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

        // Looks up a Protocol by exact identifier. Unlike tlsVersionForJavaName, an unknown name
        // throws IOException here.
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

        // True only when the error has a cause and its message contains "getsockname failed"; a
        // null message counts as false.
        fun isGetsocknameError(e: AssertionError): Boolean {
            if (e.cause != null) {
                return e.message?.contains("getsockname failed") ?: false
            } else {
                return false
            }
        }
        // Like async, but extra context elements can be added to the scope's context.
        fun launch(scope: CoroutineScope, context: CoroutineContext = EmptyCoroutineContext, block: Function2<*, *, *>): LaunchedCoroutine {
            val newContext= CoroutineContexts.newCoroutineContext(scope, context)

            val coroutine = LaunchedCoroutine(newContext, true)

            coroutine.start(CoroutineStartMode.DEFAULT, coroutine, block)

            return coroutine
        }

        // Moves the work database and its sidecar files from getDatabasePath to the no-backup
        // files directory, one rename per file. Does nothing when the main database file is
        // absent.
        fun migrateWorkDatabase(context: Context) {
            val legacyDbFile: File= context.getDatabasePath("androidx.work.workdb")
            if (legacyDbFile.exists()) {
                ResponseConverter.getInstance()
                val legacyDbFileInNoBackupDir: File= context.getDatabasePath("androidx.work.workdb")
                val legacyWalFileInNoBackupDir: File= File(NoBackupHelper.INSTANCE.noBackupFilesDir(context), "androidx.work.workdb")
                // Each suffix in sidecarSuffixes pairs the source path plus that suffix with the
                // target path plus the same suffix. The main file's pair is added afterwards.
                val dbPathPairs = WorkDbPathHelper.sidecarSuffixes.associate { suffix ->
                    File(legacyDbFileInNoBackupDir.path + suffix) to File(legacyWalFileInNoBackupDir.path + suffix)
                }
                val legacyFileToWalFilePairs= dbPathPairs + (legacyDbFileInNoBackupDir to legacyWalFileInNoBackupDir)
                legacyFileToWalFilePairs.forEach { (legacyFile, legacyFileInNoBackup) ->
                    if (legacyFile.exists()) {
                        if (legacyFileInNoBackup.exists()) {
                            ResponseConverter.getInstance()
                            legacyFileInNoBackup.toString()
                        }
                        // renameTo reports failure through its return value rather than by
                        // throwing, so a failed move leaves the source in place and the loop
                        // continues with the next pair.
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
