/*
 * Runs a wallpaper download as a coroutine body for a WallpaperDownloader worker, since the when
 * in invokeSuspend has only an else branch and every kind takes it. The worker's input url becomes
 * a file path in the downloads folder. A file already there with content returns success at once.
 * Otherwise a DownloadManager request is enqueued under the Wi-Fi preference and a DownloadWatcher
 * is started for it. The worker result then reports the path and download id, or failure.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import androidx.work.Data
import androidx.work.ListenableWorker
import dev.ralvirex.blueprint.R
import dev.ralvirex.frames.data.workers.WallpaperDownloader
import java.io.File
import kotlinx.coroutines.CoroutineScope
import unnamed.AppUtils.Companion.isNonEmpty

// One coroutine body per kind; the target object depends on the kind.
class MultiTaskSuspendLambda(
    val kind: Int,
    val target: Any?
) : suspend (CoroutineScope) -> Any? {

    /**
     * The scope argument is not used; the call goes straight to invokeSuspend.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = invokeSuspend()

    /**
     * Each branch casts target to a fixed type, so a kind that doesn't match the target throws
     * ClassCastException.
     */
    suspend fun invokeSuspend(): Any? = when (kind) {
        // Kinds 0 to 5 are out of the build (src/unbuilt).
        else -> run {
            val downloader = target as WallpaperDownloader
            // A missing download_url key becomes an empty string, so the isNonEmpty check below
            // turns it into a failure result.
            val url = downloader.workerParams.inputData.getString("download_url") ?: ""
            val result: ListenableWorker.Result
            if (!url.isNonEmpty()) {
                result = ListenableWorker.Result.failure()
            } else {
                // The name and extension are joined with no separator at the path step, so any dot
                // has to be part of one of them.
                val (fileName, extension) = AppUtils.splitUrlAndExtension(url)
                val context = downloader.appContext()
                val folder: File? = if (context != null) {
                    ContextUtils.getPreferences(context).downloadsFolder()
                } else {
                    downloader.appContext()?.externalCacheDir ?: downloader.appContext()?.cacheDir
                }
                // For example, folder /d/Walls, fileName sky and extension .jpg give
                // /d/Walls/sky.jpg.
                val path = "$folder${File.separator}$fileName$extension"
                val file = File(path)
                // A zero-length file does not count as downloaded; it falls through to the else
                // branch, which deletes it and downloads again.
                if (file.exists() && file.length() > 0L) {
                    downloader.onFileAlreadyDownloaded(path)
                    // This result has no download_task key, so download_file_existed tells the
                    // caller which case it got.
                    val pairs = arrayOf<Pair<String, Any?>>(
                        "download_path" to file.absolutePath,
                        "download_file_existed" to true
                    )
                    val builder = Data.Builder()
                    for (pair in pairs) {
                        builder.put(pair.first, pair.second)
                    }
                    result = ListenableWorker.Result.success(builder.build())
                } else {
                    // The parent directories are created first so that the destination Uri points
                    // into a directory that exists.
                    file.parentFile?.let { FileUtils.createIfNeeded(it) }
                    file.delete()
                    val destination = Uri.fromFile(file)
                    // -1 marks a download that could not be enqueued
                    val downloadId: Long = run enqueue@{
                        if (destination != null) {
                            val prefsContext = downloader.appContext()
                            // The stored preference wins. Without it the resource default applies,
                            // and its own fallback is true. With no context the download is Wi-Fi
                            // only.
                            val wifiOnly = if (prefsContext != null) {
                                val preferences = ContextUtils.getPreferences(prefsContext)
                                preferences.sharedPreferences.getBoolean(
                                    "should_download_on_wifi_only",
                                    ContextUtils.getBoolean(
                                        preferences.context,
                                        R.bool.downloads_on_wifi_only_enabled_by_default,
                                        true
                                    )
                                )
                            } else true
                            // Wi-Fi only, or Wi-Fi and mobile.
                            val networkTypes = if (wifiOnly) {
                                DownloadManager.Request.NETWORK_WIFI
                            } else {
                                DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
                            }
                            val request = DownloadManager.Request(Uri.parse(url))
                            request.setTitle(file.name)
                            val descriptionContext = downloader.appContext()
                            request.setDescription(
                                if (descriptionContext != null) ContextUtils.getString(
                                    descriptionContext,
                                    dev.ralvirex.frames.R.string.downloading_wallpaper,
                                    file.name
                                ) else null
                            )
                            request.setDestinationUri(destination)
                            request.setAllowedNetworkTypes(networkTypes)
                            // Roaming is allowed only when mobile data is allowed too.
                            request.setAllowedOverRoaming(!wifiOnly)
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            request.allowScanningByMediaScanner()
                            val manager =
                                downloader.appContext()?.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
                            if (manager != null) {
                                // If enqueue throws, the result is -1 and no watcher is started.
                                val id = try {
                                    manager.enqueue(request)
                                } catch (e: Exception) {
                                    return@enqueue -1L
                                }
                                // The watcher starts only after a successful enqueue and gets the
                                // same id and absolute path that the result reports.
                                DownloadWatcher(
                                    downloader.appContext(),
                                    manager,
                                    id,
                                    file.absolutePath,
                                    downloader
                                ).start()
                                return@enqueue id
                            }
                        }
                        -1L
                    }
                    // -1 covers three cases: no destination Uri, no DownloadManager service, or a
                    // failed enqueue.
                    if (downloadId == -1L) {
                        result = ListenableWorker.Result.failure()
                    } else {
                        // download_path here is the built path string, not file.absolutePath as in
                        // the existing-file branch; the two match only when the folder is
                        // absolute.
                        val pairs = arrayOf<Pair<String, Any?>>(
                            "download_path" to path,
                            "download_task" to downloadId,
                            "download_file_existed" to false
                        )
                        val builder = Data.Builder()
                        for (pair in pairs) {
                            builder.put(pair.first, pair.second)
                        }
                        result = ListenableWorker.Result.success(builder.build())
                    }
                }
            }
            result
        }
    }
}
