// The kinds of BackgroundTask.kt (built in src/main/java) that later issues' jobs may reach and that
// need more than small mends: 0 (widget preference removal) and 6 (a delayed BlueprintActivity
// event).
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.preference.PreferenceManager
import dev.ralvirex.frames.data.db.FramesDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Runs one of several jobs picked by dispatcherType. p1, p2 and scope are cast to whatever that
 * job needs, so a mismatched argument throws ClassCastException.
 */
public class BackgroundTask(
    private val dispatcherType: Int,
    private val param: Int,
    private val p1: Any?,
    private val p2: Any?
) {
    suspend fun run(scope: Any?): Any? {
        return when (dispatcherType) {
            BACKGROUND_REMOVE_PREFERENCE -> runRemoveFromPreferences()
            // Any dispatcherType without its own constant, including negative values, ends up
            // here.
            BACKGROUND_DELAYED_APPLY_RESULT -> runDelayedProcessBlueprintResult()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun runRemoveFromPreferences(): Any? {
        val result = p2 as BroadcastReceiver.PendingResult
        try {
            val ctx = p1 as Context
            try {
                PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                    .remove(param.toString()).apply()
            } catch (e: Exception) {
                // Failures are ignored
            }
        } finally {
            // In finally so the broadcast is released even when the cast of p1 throws.
            result.finish()
        }
        return Unit
    }

    private suspend fun runDelayedProcessBlueprintResult(): Any? {
        // The event is applied 50 ms later. If the activity is null by then, the event is dropped.
        delay(50L)
        val presenter = p1 as BlueprintActivityHolder
        presenter.activity?.e(p2 as BlueprintEvent, false)
        return Unit
    }

}
