package dev.ralvirex.frames.data.workers

import android.app.WallpaperManager
import android.content.Context
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.io.File
import unnamed.ApplyWallpaperCoroutine

/**
 * Downloads the wallpaper at "download_url", darkens and blurs it as asked, and sets it through
 * WallpaperManager (ApplyWallpaperCoroutine does the steps).
 */
class WallpaperApplier(context: Context, @JvmField val workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    fun appContext(): Context? = applicationContext

    override suspend fun doWork(): Result = ApplyWallpaperCoroutine(this).apply()

    /**
     * Sets the file as the wallpaper of the home screen (option 0), the lock screen (1) or both
     * (2), and reports whether WallpaperManager took it.
     */
    fun activateWallpaper(file: File, option: Int, onResult: (Boolean) -> Unit) {
        val which = when (option) {
            0 -> WallpaperManager.FLAG_SYSTEM
            1 -> WallpaperManager.FLAG_LOCK
            else -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
        }
        val applied = try {
            val manager = WallpaperManager.getInstance(applicationContext)
            file.inputStream().use {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) manager.setStream(it, null, true, which) else manager.setStream(it)
            }
            true
        } catch (e: Exception) {
            false
        }
        onResult(applied)
    }
}
