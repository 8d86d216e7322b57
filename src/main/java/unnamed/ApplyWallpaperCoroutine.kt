/*
 * Downloads the wallpaper image named in the worker's input data into the app cache, optionally
 * darkens and blurs it, and then either returns the file's path or activates it through the
 * applier. Input is checked first: a missing URL or a negative apply option fails at once. Any
 * exception while creating the folder or downloading becomes a failure result rather than
 * propagating. The output data carries the cached path and the option key, so a later step can
 * find the file.
 */
package unnamed

import androidx.work.Data
import androidx.work.ListenableWorker
import dev.ralvirex.frames.data.workers.WallpaperApplier
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppUtils.Companion.isNonEmpty

class ApplyWallpaperCoroutine(private val applier: WallpaperApplier) {
    suspend fun apply(): ListenableWorker.Result {
        val workerParams = applier.workerParams
        val downloadUrl =
            workerParams.inputData.getString(
                "download_url"
            ) ?: ""
        val applyOptionKey =
            workerParams.inputData.getInt(
                "apply_option_key",
                -1
            )
        // A missing URL was mapped to an empty string above, so it fails here too.
        if (!downloadUrl.isNonEmpty())
            return ListenableWorker.Result.failure()

        if (applyOptionKey < 0)
            return ListenableWorker.Result.failure()

        // Only the extension half is used, so the cached file is named "to-apply" plus whatever
        // extension the URL carries.
        val (_, extension) = AppUtils.splitUrlAndExtension(downloadUrl)
        val cacheDir = applier.appContext()?.cacheDir
        val path =
                "$cacheDir${File.separator}to-apply$extension"
        val destFile = File(path)
        try {
            destFile.parentFile?.let { FileUtils.createIfNeeded(it) }
            // Every run reuses the same fixed path, so any earlier file there is removed first.
            destFile.delete()
            withContext(
                Dispatchers.IO
            ) {
                // Both streams are closed by use even when the copy throws, and the blocking
                // network read runs on the IO dispatcher.
                URL(downloadUrl).openStream().use { input ->
                    destFile.outputStream().use { input.copyTo(it) }
                }
            }
        } catch (e: Exception) {
            return ListenableWorker.Result.failure()
        }

        val darknessFactor = workerParams.inputData.getFloat(
            "apply_darkness_key",
            0f
        )
        val blurFactor = workerParams.inputData.getFloat(
            "apply_blur_key",
            0f
        )

        // Both factors default to 0, so when neither key is supplied the image processing is
        // skipped entirely.
        if (darknessFactor > 0 || blurFactor > 0)
            withContext(
                Dispatchers.Default
            ) {
                destFile.applyDarknessAndBlur(
                    darknessFactor,
                    blurFactor
                )
            }

        val pairs = arrayOf("download_path" to path, "apply_option_key" to applyOptionKey)
        val dataBuilder = Data.Builder()
        for (pair in pairs) {
            dataBuilder.put(pair.first, pair.second)
        }
        val data = dataBuilder.build()

        // Option 3 returns without activating anything and leaves the caller to use the returned
        // path.
        return if (applyOptionKey == 3)
            ListenableWorker.Result.success(data)
        else {
            var success = false
            withContext(
                Dispatchers.Default
            ) {
                // The result comes only from the callback; if it has not set success by the time
                // this block returns, the false default makes the work fail.
                applier.activateWallpaper(destFile, applyOptionKey) { successful ->
                    success = successful
                }
            }
            if (success)
                ListenableWorker.Result.success(data)
            else ListenableWorker.Result.failure()
        }
    }

}
