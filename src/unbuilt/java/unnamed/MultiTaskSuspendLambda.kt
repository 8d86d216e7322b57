// Kinds 0 and 5 of MultiTaskSuspendLambda.kt (built in src/main/java): Coil internals (the disk
// cache cleanup and the view-target request disposal); the real Coil library does this work.
package unnamed

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import dev.ralvirex.blueprint.R
import dev.ralvirex.frames.data.workers.WallpaperDownloader
import java.io.File
import java.io.IOException
import org.xmlpull.v1.XmlPullParser

// One coroutine body per kind; the target object depends on the kind.
class MultiTaskSuspendLambda(
    val receiverFrom: Int,
    val invocation: Any?
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = invokeSuspend()

    /**
     * Each branch casts invocation to a fixed type, so a receiverFrom that doesn't match the
     * invocation throws ClassCastException.
     */
    suspend fun invokeSuspend(): Any? = when (receiverFrom) {
        0 -> run {
            val cache = invocation as JournalCache
            // Holding the cache's lock keeps the trim and rebuild from interleaving with other
            // code synchronized on the same cache.
            synchronized(cache) {
                // An uninitialized or closed cache is left untouched.
                if (!cache.initialized || cache.closed) return@run Unit
                try {
                    cache.trimToSize()
                } catch (e: IOException) {
                    // A failed trim is recorded rather than thrown, so the rebuild check below
                    // still runs.
                    cache.mostRecentTrimFailed = true
                }
                try {
                    // The journal is rebuilt only once 2000 or more redundant operations have
                    // built up.
                    if (cache.redundantOpCount >= 2000) {
                        cache.rebuildJournal()
                    }
                } catch (e: IOException) {
                    cache.mostRecentRebuildFailed = true
                    // After a failed rebuild, journal writes go to a discarding sink, so later
                    // writes are dropped.
                    cache.journalWriter = CommonUtils.buffer(DiscardingSink())
                }
            }
            Unit
        }

        5 -> run {
            val manager = invocation as RequestManager
            val request = manager.currentRequest
            if (request != null) {
                val lifecycle = request.lifecycle
                // The job is cancelled and both observers are detached, so the dropped request
                // gets no further lifecycle events.
                request.job.cancel(null)
                val target = request.target
                if (target is LifecycleListener) {
                    lifecycle.removeObserver(target)
                }
                lifecycle.removeObserver(request)
            }
            // The request is cleared even when none was set, so repeated runs are harmless.
            manager.currentRequest = null
            Unit
        }

        else -> throw NoWhenBranchMatchedException()
    }
}
