package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The work of the 12222 alarm (MyTimerBroadcast): today's date models are built again and every
 * placed widget is redrawn, then the broadcast is finished. The continuation and kind are the
 * caller's lambda plumbing and are not used.
 */
class TimerWork(
    private val context: Context,
    private val pendingResult: BroadcastReceiver.PendingResult,
    continuation: Continuation<*>?,
    kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        WorkGuard.running.set(true)
        try {
            AppHelpers.refreshData(context)
            WidgetConfigStore.performWidgetUpdate(context)
        } finally {
            WorkGuard.running.set(false)
            pendingResult.finish()
        }
    }
}
