// The members of ResponseConverter.kt (built in src/main/java) that later issues' jobs may reach
// or that are library internals: the converters, the logger, the image loader, the request quota
// and the requests folder. Each issue moves its member back into the built class.
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Environment
import com.app.dashboard.glassify.MyApplication
import com.google.gson.GsonBuilder
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Each instance's behavior is fixed by kind; convert and toString switch on it. Kinds with no
 * branch in convert read the body as a string.
 */
class ResponseConverter(val kind: Int) : ValueConverter, ValueMapper {

    companion object {
        const val STRING_CONVERTER = 0
        const val RESPONSE_CONVERTER = 1
        const val CAST_CONVERTER = 2
        const val PASSTHROUGH_CONVERTER = 3
        const val UNIT_CONVERTER = 4
        const val VOID_CONVERTER = 5
        const val STRING_BODY_CONVERTER = 6
        const val TEXT_CONVERTER = 7
        const val BYTE_TEXT_CONVERTER = 8
        const val DOUBLE_TEXT_CONVERTER = 9
        const val LIST_CONVERTER = 10
        const val FLOAT_TEXT_CONVERTER = 11
        const val OPTIONAL_CONVERTER = 12
        const val NULL_REQUEST_DATA_CONVERTER = 13
        const val LONG_TEXT_CONVERTER = 14
        const val BOOLEAN_CONVERTER = 16
        const val BYTE_CONVERTER = 17
        const val CHARACTER_CONVERTER = 18
        const val DOUBLE_CONVERTER = 19
        const val FLOAT_CONVERTER = 20
        const val INTEGER_CONVERTER = 21
        const val LONG_CONVERTER = 22
        const val SHORT_CONVERTER = 23
        const val DEFAULT_CONVERTER = 24
        const val ARRAY_CONVERTER = 26
        const val STREAM_CONVERTER = 27
        const val READER_CONVERTER = 28
        const val RAW_BODY_CONVERTER = 29

        var enabled: Boolean = false

        @JvmField
        @Volatile
        var instance: ResponseConverter? = null
        val lock = Any()

        var component: AppComponent? = null

        var store: Store? = null
        val stringConverter = ResponseConverter(STRING_CONVERTER)
        val responseConverter = ResponseConverter(RESPONSE_CONVERTER)
        val castConverter = ResponseConverter(CAST_CONVERTER)
        val passthroughConverter = ResponseConverter(PASSTHROUGH_CONVERTER)
        val unitConverter = ResponseConverter(UNIT_CONVERTER)
        val voidConverter = ResponseConverter(VOID_CONVERTER)
        val stringBodyConverter = ResponseConverter(STRING_BODY_CONVERTER)
        val textConverter = ResponseConverter(TEXT_CONVERTER)
        val byteTextConverter = ResponseConverter(BYTE_TEXT_CONVERTER)
        val doubleTextConverter = ResponseConverter(DOUBLE_TEXT_CONVERTER)
        val floatTextConverter = ResponseConverter(FLOAT_TEXT_CONVERTER)
        val optionalConverter = ResponseConverter(OPTIONAL_CONVERTER)
        val nullRequestDataConverter = ResponseConverter(NULL_REQUEST_DATA_CONVERTER)
        val longTextConverter = ResponseConverter(LONG_TEXT_CONVERTER)
        val booleanConverter = ResponseConverter(BOOLEAN_CONVERTER)
        val byteConverter = ResponseConverter(BYTE_CONVERTER)
        val characterConverter = ResponseConverter(CHARACTER_CONVERTER)
        val doubleConverter = ResponseConverter(DOUBLE_CONVERTER)
        val floatConverter = ResponseConverter(FLOAT_CONVERTER)
        val integerConverter = ResponseConverter(INTEGER_CONVERTER)
        val longConverter = ResponseConverter(LONG_CONVERTER)
        val shortConverter = ResponseConverter(SHORT_CONVERTER)
        val defaultConverter = ResponseConverter(DEFAULT_CONVERTER)
        val arrayConverter = ResponseConverter(ARRAY_CONVERTER)
        val streamConverter = ResponseConverter(STREAM_CONVERTER)
        val readerConverter = ResponseConverter(READER_CONVERTER)
        val rawBodyConverter = ResponseConverter(RAW_BODY_CONVERTER)

        @JvmStatic
        fun getInstance(): ResponseConverter {
            // The whole check-and-create runs under lock, so only one LIST_CONVERTER instance is
            // ever stored.
            return synchronized(lock) {
                var localInstance = instance
                if (localInstance == null) {
                    localInstance = ResponseConverter(LIST_CONVERTER)
                    instance = localInstance
                }
                localInstance!!
            }
        }

        @JvmStatic
        fun getComponent(context: Context): AppComponent {
            val current = component
            if (current != null) return current
            // Second check under the lock, so concurrent callers get one shared component.
            synchronized(stringBodyConverter) {
                val existing = component
                if (existing == null) {
                    // The application context decides which builder is used: its own when it
                    // implements ComponentProvider, otherwise ComponentFactory.
                    val appContext = context.applicationContext
                    val provider = appContext as? ComponentProvider
                    val builder = if (provider != null) {
                        (provider as MyApplication).buildImageLoader()
                    } else {
                        ComponentFactory(context).build()
                    }
                    component = builder
                    return builder
                }
                return existing
            }
        }

        @JvmStatic
        fun checkRequestLimit(
            context: Context?,
            packages: ArrayList<*>?,
            appsRequestedNow: Int = 0,
            usePerPackageMode: Boolean = false,
            maxPackagesForLongerDelayPackages: Int = 0
        ): CountLimitRequest {

            // Without a context no limits can be read, so the mode is reported as UNKNOWN.
            if (context == null) return CountLimitRequest(CountLimitMode.UNKNOWN, 0, 0)

            if (usePerPackageMode) {
                val size = packages?.size ?: 0
                // Per-package mode ignores the stored quota and time window and compares only the
                // list size with the given maximum.
                return if (size > maxPackagesForLongerDelayPackages)
                    CountLimitRequest(CountLimitMode.COUNT_LIMITED, maxPackagesForLongerDelayPackages, 0)
                else
                    CountLimitRequest(CountLimitMode.NORMAL, 0, 0)
            }

            val maxAppsToRequest = getInt(context, ConfigKeys.max_apps_to_request, -1)
            // A missing or non-positive maximum disables all limiting.
            if (maxAppsToRequest <= 0) return CountLimitRequest(CountLimitMode.NORMAL, 0, 0)

            val minutes = getInt(context, ConfigKeys.time_limit_in_minutes, 0)
            val timeLimitInMillis = TimeUnit.MINUTES.toMillis(minutes.toLong())
            // A zero or negative time window also disables limiting.
            if (timeLimitInMillis <= 0) return CountLimitRequest(CountLimitMode.NORMAL, 0, 0)

            val isResume = appsRequestedNow != 0
            val appsRequestLimit = getAppsToRequest(context)
            val sp = context.getSharedPreferences("jfdb_confs", Context.MODE_PRIVATE)
            sp.edit()
            val savedTime = sp.getLong("saved_time_millis", -1)

            // Stays negative when no time has been saved yet.
            var timeLeft = -1L
            if (savedTime >= 0) {
                // Example: a 60 minute window (3,600,000 ms) saved 1,000,000 ms ago leaves
                // 3,600,000 - 1,000,000 - 500 = 2,599,500 ms.
                val timePassed = System.currentTimeMillis() - savedTime
                timeLeft = timeLimitInMillis - timePassed - 500
            }

            val packagesCount = packages?.size ?: 0
            // A fresh request counts one extra slot for the app about to be asked for; a resumed
            // request does not.
            if (packagesCount + (if (isResume) 0 else 1) > appsRequestLimit) {
                if (timeLeft > 0)
                    return CountLimitRequest(CountLimitMode.TIME_LIMITED, 0, timeLeft)
                // The window has expired with the quota used up, so -1 clears the stored quota and
                // the next read reloads the configured maximum.
                if (appsRequestLimit == 0) {
                    saveAppsToRequest(context, -1)
                    return CountLimitRequest(CountLimitMode.NORMAL, 0, 0)
                }
                return CountLimitRequest(CountLimitMode.COUNT_LIMITED, appsRequestLimit, 0)
            } else {
                if (timeLeft > 0) return CountLimitRequest(CountLimitMode.TIME_LIMITED, 0, timeLeft)
                return CountLimitRequest(CountLimitMode.NORMAL, 0, 0)
            }
        }

        @JvmStatic
        fun getAppsToRequest(context: Context): Int {
            val packagesName = "jfdb_confs"
            val sp: SharedPreferences = context.getSharedPreferences(packagesName, Context.MODE_PRIVATE)

            sp.edit()

            val appsToRequestKey = "apps_to_request"
            val storedAppsToRequest = sp.getInt(appsToRequestKey, -1)

            // -1 means no quota stored yet; zero and above are returned as stored.
            if (storedAppsToRequest > -1) return storedAppsToRequest

            val maxAppsToRequestKey = ConfigKeys.max_apps_to_request
            val appsToRequest = getInt(context, maxAppsToRequestKey, 0)

            // The configured maximum, or 0 when unset, becomes the stored quota.
            saveAppsToRequest(context, appsToRequest)

            return sp.getInt(appsToRequestKey, -1)
        }

        @JvmStatic
        fun tagWithPrefix(tag: String): String {
            val prefix = "WM-"
            val maxLength = 23
            // The whole tag is capped at 23 characters, so at most 20 come from the tag. Example:
            // "ConstraintTrkngWrkr" has 19 and is kept whole, giving 22.
            return prefix + tag.substring(0, min(tag.length, maxLength - prefix.length))
        }

        @JvmStatic
        fun buildRequestsPath(dir: File?, context: Context): String? {
            if (dir == null) {
                return null
            }

            var name = getAppName(context)
            name = FileNameSanitizer.sanitize(name)
            // Null when dir is null; otherwise the path ends with a slash.
            return ("$dir/$name/Requests/")
        }

        // Returns the first existing, writable Requests folder under the public documents,
        // app documents or cache directory.
        @JvmStatic
        fun findWritableDirectory(context: Context): File? {
            var primaryRoot: File? = null
            try {
                // Below API 29 the external storage root is used, otherwise the public Documents
                // folder. Failures leave it null.
                primaryRoot =
                    if (Build.VERSION.SDK_INT < 29) Environment.getExternalStorageDirectory() else Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS
                    )
            } catch (e: Exception) {
            }

            try {
                val appFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                val internalFolder = context.cacheDir

                // The list is built eagerly, so creation of all three folders is attempted even
                // when the first one is usable.
                val candidates = listOf<File?>(
                    buildRequestsPath(primaryRoot, context)?.let { File(it).also { dir -> FileOps.ensureDirectory(dir) } },
                    buildRequestsPath(appFolder, context)?.let { File(it).also { dir -> FileOps.ensureDirectory(dir) } },
                    buildRequestsPath(internalFolder, context)?.let { File(it).also { dir -> FileOps.ensureDirectory(dir) } }
                )

                // Any exception ends the search, and the method returns null.
                return candidates.firstOrNull { it?.exists() == true && it.isDirectory && it.canWrite() }
            } catch (e: Exception) {
            }

            return null
        }

        @JvmStatic
        fun saveAppsToRequest(context: Context, value: Int) {
            val packagesName = "jfdb_confs"
            val sp: SharedPreferences =
                context.getSharedPreferences(packagesName, Context.MODE_PRIVATE)

            sp.edit().putInt("apps_to_request", value).apply()
        }

        @JvmStatic
        fun consumeRequestQuota(context: Context, sentCount: Int) {
            // Zero or negative counts leave both quota and timestamp untouched.
            if (sentCount <= 0) return
            val packagesName = "jfdb_confs"
            val sp: SharedPreferences =
                context.getSharedPreferences(packagesName, Context.MODE_PRIVATE)

            val currentQuota = getAppsToRequest(context)
            // Example: a quota of 3 with 5 sent becomes 0, not -2.
            val nextQuota = (currentQuota - sentCount).coerceAtLeast(0)
            saveAppsToRequest(context, nextQuota)

            // Reaching zero stamps the time, which starts the waiting window measured in
            // checkRequestLimit.
            if (nextQuota <= 0) {
                sp.edit().putLong("saved_time_millis", System.currentTimeMillis()).apply()
            }
        }
    }

    override fun convert(value: Any?): Any? = when (kind) {
        // A null value becomes the text "null".
        STRING_CONVERTER -> value.toString()
        CAST_CONVERTER -> value as RequestBody
        PASSTHROUGH_CONVERTER -> value as ResponseBody
        // Closes the body, and the result is Unit.
        UNIT_CONVERTER -> (value as ResponseBody).close()
        VOID_CONVERTER -> {
            (value as ResponseBody).close()
            null
        }
        // These parse the body text; text that is not a number throws NumberFormatException.
        BYTE_CONVERTER -> (value as ResponseBody).string().toByte()
        SHORT_CONVERTER -> (value as ResponseBody).string().toShort()
        INTEGER_CONVERTER -> (value as ResponseBody).string().toInt()
        LONG_CONVERTER -> (value as ResponseBody).string().toLong()
        FLOAT_CONVERTER -> (value as ResponseBody).string().toFloat()
        DOUBLE_CONVERTER -> (value as ResponseBody).string().toDouble()
        // Only "true", in any letter case, gives true; any other text gives false.
        BOOLEAN_CONVERTER -> (value as ResponseBody).string().toBoolean()
        CHARACTER_CONVERTER -> {
            val s = (value as ResponseBody).string()
            if (s.length != 1) throw IOException("Expected body of length 1 for Character conversion but was " + s.length)
            s[0]
        }
        // use closes the body after reading, even when reading throws.
        RESPONSE_CONVERTER -> (value as ResponseBody).use { responseBody: ResponseBody -> BodyUtils.readBody(responseBody) }
        else -> (value as ResponseBody).string()
    }


    override fun toString(): String {
        return when (kind) {
            NULL_REQUEST_DATA_CONVERTER -> "coil.request.NullRequestData"
            else -> super.toString()
        }
    }
}
