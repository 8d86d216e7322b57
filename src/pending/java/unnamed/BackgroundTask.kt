// The kinds of BackgroundTask.kt (built in src/main/java) that later issues' jobs may reach and that
// need more than small mends: 0 (widget preference removal), 6 (a delayed BlueprintActivity event)
// and else (the Frames database save).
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
            else -> runHandleMainModels()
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

    private suspend fun runHandleMainModels(): Any? {
        val parent = p1 as DataViewModel
        // Any exception, including a failed cast of p2, is swallowed and gives Unit. A failed save
        // therefore looks the same to the caller as a successful one.
        return try {
            withContext(Dispatchers.IO) {
                DataLoadTask(parent, 0).run()
            }
            delay(10L)
            val context = parent.requireAppContext()
            // The database is built only on first use. If applicationInfo.name is null, it is
            // named "Frames".
            if (FramesDatabase.m == null) {
                val applicationContext = context.applicationContext
                val builder = DatabaseFactory.newBuilder(
                    applicationContext,
                    FramesDatabase::class.java,
                    context.applicationInfo.name ?: "Frames"
                )
                // A schema change then drops the stored data instead of failing to open.
                builder.enableDestructiveMigration()
                FramesDatabase.m = builder.build() as FramesDatabase
            }
            FramesDatabase.m?.q()?.saveAll(p2 as List<*>)
        } catch (e: Exception) {
            // Do nothing & just return
            Unit
        }
    }

    private suspend fun runDelayedProcessBlueprintResult(): Any? {
        // The event is applied 50 ms later. If the activity is null by then, the event is dropped.
        delay(50L)
        val presenter = p1 as BlueprintActivityHolder
        presenter.activity?.e(p2 as BlueprintEvent, false)
        return Unit
    }

}
