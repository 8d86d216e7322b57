package unnamed

import android.app.DownloadManager
import android.content.Context
import dev.ralvirex.frames.data.workers.WallpaperDownloader

/**
 * Follows one DownloadManager download until it ends; a finished file is handed to the downloader.
 * A failed or removed download ends the watch with nothing handed on.
 */
class DownloadWatcher(
    private val context: Context?,
    private val manager: DownloadManager,
    private val downloadId: Long,
    private val path: String,
    private val downloader: WallpaperDownloader
) : Thread("DownloadWatcher-$downloadId") {

    init {
        isDaemon = true
    }

    override fun run() {
        while (true) {
            val status = try {
                manager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
                    if (cursor.moveToFirst()) cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) else null
                }
            } catch (e: Exception) {
                null
            }
            when (status) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    if (context != null) downloader.onFileAlreadyDownloaded(path)
                    return
                }
                null, DownloadManager.STATUS_FAILED -> return
            }
            try {
                sleep(500)
            } catch (e: InterruptedException) {
                return
            }
        }
    }
}
