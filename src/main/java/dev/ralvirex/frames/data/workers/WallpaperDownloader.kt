package dev.ralvirex.frames.data.workers

import android.content.Context
import android.media.MediaScannerConnection
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import unnamed.MultiTaskSuspendLambda

/**
 * Saves the wallpaper at "download_url" in the downloads folder through DownloadManager
 * (MultiTaskSuspendLambda's download kind does the steps).
 */
class WallpaperDownloader(context: Context, @JvmField val workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    fun appContext(): Context? = applicationContext

    override suspend fun doWork(): Result = MultiTaskSuspendLambda(6, this).invokeSuspend() as Result

    /**
     * The file at this path is downloaded: the media store is told, so galleries list it.
     */
    fun onFileAlreadyDownloaded(path: String) {
        MediaScannerConnection.scanFile(applicationContext, arrayOf(path), null, null)
    }
}
