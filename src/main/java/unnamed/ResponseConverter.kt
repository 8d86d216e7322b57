/*
 * Tracks how many icon requests the user may still send and when the waiting window began, both
 * kept in the jfdb_confs preferences, and picks a writable folder for the exported requests.
 * getAppsToRequest seeds the stored quota from the max_apps_to_request resource on first use.
 * checkRequestLimit compares the pending package count against that quota and the time elapsed
 * since saved_time_millis. consumeRequestQuota lowers the quota after a send and stamps the time
 * once it hits zero, which starts the window that checkRequestLimit enforces. The Retrofit service
 * is built lazily and cached.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Environment
import androidx.annotation.IntegerRes
import com.google.gson.GsonBuilder
import java.io.File
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The dashboard's icon-request limits (the quota and waiting window kept in jfdb_confs), the
 * folder the requests are exported to, and the wallpapers feed's Retrofit service. The converters merged into this class are library code and
 * stay out of the build (src/unbuilt).
 */
class ResponseConverter(val kind: Int) {

    companion object {

        /**
         * Cached service: after the first build, createApiService returns this instance and
         * ignores any later baseUrl.
         */
        var apiService: WallpaperApi? = null

        @JvmStatic
        fun createApiService(baseUrl: String): WallpaperApi {
            return apiService ?: run {
                val retrofitBuilder = Retrofit.Builder()
                // converterFactories() hands back the builder's own list, so adding to it
                // registers the factories; Retrofit tries them in order, so scalars handles String
                // and primitive bodies before Gson sees them.
                val converterFactories = retrofitBuilder.converterFactories()
                retrofitBuilder.baseUrl(baseUrl)
                converterFactories.add(ScalarsConverterFactory.create())
                val gson = GsonBuilder().create()
                converterFactories.add(GsonConverterFactory.create(gson))

                retrofitBuilder.build().create(WallpaperApi::class.java).also {
                    apiService = it
                }
            }
        }

        /**
         * The dashboard's integer setting, or the default when the resource is missing.
         */
        private fun getInt(context: Context, @IntegerRes id: Int, default: Int): Int =
            try { context.resources.getInteger(id) } catch (e: Exception) { default }

        @JvmStatic
        fun checkRequestLimit(
            context: Context?,
            packages: ArrayList<*>?,
            appsRequestedNow: Int = 0,
            usePerPackageMode: Boolean = false,
            maxPackagesForLongerDelayPackages: Int = 0
        ): CountLimitRequest {

            // Without a context no resources or preferences can be read, so the mode is UNKNOWN.
            if (context == null) return CountLimitRequest(CountLimitMode.UNKNOWN, 0, 0)

            // Per-package mode skips quota and time entirely: 5 packages with a maximum of 3 give
            // COUNT_LIMITED with 3, while 3 packages give NORMAL.
            if (usePerPackageMode) {
                val size = packages?.size ?: 0
                return if (size > maxPackagesForLongerDelayPackages)
                    CountLimitRequest(CountLimitMode.COUNT_LIMITED, maxPackagesForLongerDelayPackages, 0)
                else
                    CountLimitRequest(CountLimitMode.NORMAL, 0, 0)
            }

            // A missing resource yields -1, so a zero, negative or absent maximum means requests
            // are not limited.
            val maxAppsToRequest = getInt(context, R.integer.max_apps_to_request, -1)
            if (maxAppsToRequest <= 0) return CountLimitRequest(CountLimitMode.NORMAL, 0, 0)

            val minutes = getInt(context, R.integer.time_limit_in_minutes, 0)
            val timeLimitInMillis = TimeUnit.MINUTES.toMillis(minutes.toLong())
            // A zero, negative or absent time window also disables limiting.
            if (timeLimitInMillis <= 0) return CountLimitRequest(CountLimitMode.NORMAL, 0, 0)

            // A nonzero appsRequestedNow marks a resumed request; otherwise one extra slot is
            // counted in the check below.
            val isResume = appsRequestedNow != 0
            val appsRequestLimit = getAppsToRequest(context)
            val sp = context.getSharedPreferences("jfdb_confs", Context.MODE_PRIVATE)
            sp.edit()
            val savedTime = sp.getLong("saved_time_millis", -1)

            // Stays negative when no time has been saved yet.
            var timeLeft = -1L
            if (savedTime >= 0) {
                val timePassed = System.currentTimeMillis() - savedTime
                // Half a second is taken off the remaining window: with 60 minutes (3,600,000 ms)
                // and a save 1,000,000 ms ago, timeLeft is 2,599,500.
                timeLeft = timeLimitInMillis - timePassed - 500
            }

            val packagesCount = packages?.size ?: 0
            // With a quota of 10, selecting 10 packages on a fresh request gives 10 + 1 > 10 and
            // is over the limit, while a resumed request with 10 packages is not.
            if (packagesCount + (if (isResume) 0 else 1) > appsRequestLimit) {
                if (timeLeft > 0)
                    return CountLimitRequest(CountLimitMode.TIME_LIMITED, 0, timeLeft)
                // A spent quota whose window has expired is reset to -1, so the next
                // getAppsToRequest re-seeds it from the resource.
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

            // -1 means unset; any stored value from 0 up, including an exhausted 0, is returned as
            // is.
            if (storedAppsToRequest > -1) return storedAppsToRequest

            val maxAppsToRequestKey = R.integer.max_apps_to_request
            val appsToRequest = getInt(context, maxAppsToRequestKey, 0)

            // apply() updates the in-memory preferences at once, so the read below already sees
            // the seeded value.
            saveAppsToRequest(context, appsToRequest)

            return sp.getInt(appsToRequestKey, -1)
        }

        @JvmStatic
        fun buildRequestsPath(dir: File?, context: Context): String? {
            if (dir == null) {
                return null
            }

            var name = ContextUtils.getAppName(context)
            name = FileNameSanitizer.sanitize(name)
            // Gives "<dir>/<sanitized app name>/Requests/" with a trailing slash.
            return ("$dir/$name/Requests/")
        }

        // Returns the first existing, writable Requests folder under the public documents,
        // app documents or cache directory.
        @JvmStatic
        fun findWritableDirectory(context: Context): File? {
            var primaryRoot: File? = null
            try {
                // Below API 29 the external storage root is used, otherwise the public Documents
                // folder; on an exception the root stays null and that candidate drops out.
                primaryRoot =
                    if (Build.VERSION.SDK_INT < 29) Environment.getExternalStorageDirectory() else Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS
                    )
            } catch (e: Exception) {
            }

            try {
                val appFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                val internalFolder = context.cacheDir

                // listOf evaluates all three entries, so ensureDirectory runs on every candidate
                // before the first writable one is chosen.
                val candidates = listOf<File?>(
                    buildRequestsPath(primaryRoot, context)?.let { File(it).also { dir -> FileOps.ensureDirectory(dir) } },
                    buildRequestsPath(appFolder, context)?.let { File(it).also { dir -> FileOps.ensureDirectory(dir) } },
                    buildRequestsPath(internalFolder, context)?.let { File(it).also { dir -> FileOps.ensureDirectory(dir) } }
                )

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

            // Writing -1 marks the quota unset for getAppsToRequest.
            sp.edit().putInt("apps_to_request", value).apply()
        }

        @JvmStatic
        fun consumeRequestQuota(context: Context, sentCount: Int) {
            // Zero or negative counts leave both the quota and the timestamp untouched.
            if (sentCount <= 0) return
            val packagesName = "jfdb_confs"
            val sp: SharedPreferences =
                context.getSharedPreferences(packagesName, Context.MODE_PRIVATE)

            val currentQuota = getAppsToRequest(context)
            // A quota of 10 with 4 sent leaves 6; a quota of 3 with 5 sent is clamped to 0.
            val nextQuota = (currentQuota - sentCount).coerceAtLeast(0)
            saveAppsToRequest(context, nextQuota)

            // The time is stamped only on exhaustion, which starts the wait that checkRequestLimit
            // measures from saved_time_millis.
            if (nextQuota <= 0) {
                sp.edit().putLong("saved_time_millis", System.currentTimeMillis()).apply()
            }
        }
    }
}
