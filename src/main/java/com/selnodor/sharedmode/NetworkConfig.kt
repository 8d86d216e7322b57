package com.selnodor.sharedmode

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL

object NetworkConfig {
    private const val DATE_URL = "https://api.example/api/date/v6.1/"
    private const val TUTORIALS_URL = "https://api.example/api/tutorials/v2/?app=your-app-id"
    private const val ICONS_FIX_URL = "https://api.example/api/icons-fix/v1/"
    private const val WALLPAPER_URL = "https://api.example/api/wallpapers/limited/v2/"
    private const val DISCOVER_URL = "https://api.example/api/discover/v5?app=your-app-id"

    const val WALLPAPERS_API_KEY = "YOUR_API_KEY"
    private const val PLATFORM = "android"

    private var appId = ""
    private var appVersion = ""
    @Suppress("DEPRECATION")
    fun init(context: Context) {
        // Drops everything up to the first dot: "a.b.c" gives "b.c"; a name with no dot is kept
        // whole.
        appId = context.packageName.substringAfter('.')
        appVersion = try {
            // A null version name or a failed lookup leaves the version empty, which clientHeaders
            // then omits.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) { "" }
    }

    fun getDateUrl(date: String, offset: Int = 0): String {
        val base = "${DATE_URL.atBase()}?q=$date"
        // Offset 0 omits the parameter; offset -1 appends "&hijri_offset=-1".
        return if (offset != 0) "$base&hijri_offset=$offset" else base
    }
    
    val tutorialsUrl get() = TUTORIALS_URL.atBase()
    val iconsFixUrl get() = ICONS_FIX_URL.atBase()
    fun getWallpaperUrl() = WALLPAPER_URL.atBase()
    val discoverUrl get() = DISCOVER_URL.atBase()

    /** The system property "networkconfig.base" points the endpoints at another host, such as a local stand-in. */
    private fun String.atBase() = System.getProperty("networkconfig.base")?.let { replace("https://api.example", it) } ?: this

    /**
     * Empty values are dropped, so before init only x-platform is sent.
     */
    fun clientHeaders(): Map<String, String> = mapOf(
        "x-app" to appId,
        "x-platform" to PLATFORM,
        "x-app-version" to appVersion
    ).filter { it.value.isNotEmpty() }

    fun freeHeaders(): Map<String, String> =
        clientHeaders() + ("x-api-key" to WALLPAPERS_API_KEY)

    fun applyFreeHeaders(connection: HttpURLConnection) {
        freeHeaders().forEach { (k, v) -> connection.setRequestProperty(k, v) }
    }

    // ----- Discover preload -----
    var cachedDiscoverResponse: String? = null
        private set

    /**
     * Fetches the discover response on a background thread and caches it,
     * then runs [onComplete] on the main thread.
     */
    fun preloadDiscover(onComplete: () -> Unit) {
        // Each call starts a new thread; onComplete fires even when the fetch fails, so check
        // cachedDiscoverResponse for null.
        Thread { fetchDiscover(onComplete) }.start()
    }
    /**
     * Fetches the discover response on the calling thread and caches it; null when there is none.
     */
    fun fetchDiscoverResponse(): String? {
        fetchDiscover {}
        return cachedDiscoverResponse
    }

    private fun fetchDiscover(onReady: () -> Unit) {
        try {
            val connection = (URL(discoverUrl).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 8_000
                readTimeout    = 8_000
                applyFreeHeaders(this)
                clientHeaders()
            }

            // Any status other than 200 keeps the previous cached response, which may still be
            // null.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                cachedDiscoverResponse = connection.inputStream.bufferedReader().use { it.readText() }
            }
            connection.disconnect()
        } catch (e: Exception) {
            // Failures leave the cached response unchanged
        }
        // Ensure onReady is always called even if an exception occurs above
        Handler(Looper.getMainLooper()).post(onReady)
    }
}
