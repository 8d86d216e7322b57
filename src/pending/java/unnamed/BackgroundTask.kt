// The kinds of BackgroundTask.kt (built in src/main/java) that later issues' jobs may reach and
// that need more than small mends: every kind with its own constant (preferences, billing queries,
// consume, lifecycle attach, load, delayed apply). Each issue moves its kind back into the built
// file's when.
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
            BACKGROUND_QUERY_PRODUCTS -> runQueryProductsAsync()
            BACKGROUND_QUERY_PURCHASES -> runQueryPurchasesAsync()
            BACKGROUND_CONSUME -> runConsumePurchaseAsync(scope)
            BACKGROUND_ATTACH_LIFECYCLE -> runAttachToLifecycle(scope)
            BACKGROUND_LOAD -> runLoadInBackgroundAsync()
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

    private suspend fun runQueryProductsAsync(): Any? {
        val model = p1 as BillingViewModel
        val list = p2 as ArrayList<String>
        if (model.isBillingReady() && list.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                ProductQueryTask(model, list, "inapp", 0).run()
            }
        }
        return Unit
    }

    private suspend fun runQueryPurchasesAsync(): Any? {
        val model = p1 as BillingViewModel
        val list = p2 as List<String>
        if (model.isBillingReady() && list.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                ProductQueryTask(model, list, "subs", 0).run()
            }
        }
        return Unit
    }

    private suspend fun runConsumePurchaseAsync(scope: Any?): Any? {
        val channel = scope as ChannelScope
        val feeder = p2 as ChannelFeeder
        feeder.feed(channel)
        return Unit
    }

    private suspend fun runAttachToLifecycle(scope: Any?): Any? {
        val channel = scope as ChannelScope
        val watcher = p2 as ConstraintWatcher
        val listener = ConstraintListener(watcher, channel)
        val tracker = watcher.tracker
        synchronized(tracker.lock) {
            if (tracker.listeners.add(listener)) {
                // The first listener reads the initial state and starts tracking
                if (tracker.listeners.size == 1) {
                    // The state is read before tracking starts, so the first listener has a value
                    // to receive.
                    tracker.currentState = tracker.readState()
                    tracker.startTracking()
                }
                // Each newly added listener gets the current state at once. A listener already in
                // the set is not added and is not notified.
                listener.onChanged(tracker.currentState)
            }
        }
        // Suspends until the channel closes, then runs CloseAction with this watcher and listener.
        ChannelScopes.awaitClosed(channel, CloseAction(0, watcher, listener))
        return Unit
    }

    private suspend fun runLoadInBackgroundAsync(): Any? {
        val loader = p1 as ResourceLoader
        val request = p2 as LoadRequest
        return ResourceLoader.load(loader, request)
    }

    private suspend fun runDelayedProcessBlueprintResult(): Any? {
        // The event is applied 50 ms later. If the activity is null by then, the event is dropped.
        delay(50L)
        val presenter = p1 as BlueprintActivityHolder
        presenter.activity?.e(p2 as BlueprintEvent, false)
        return Unit
    }

    companion object {
        const val BACKGROUND_REMOVE_PREFERENCE = 0
        const val BACKGROUND_QUERY_PRODUCTS = 1
        const val BACKGROUND_QUERY_PURCHASES = 2
        const val BACKGROUND_CONSUME = 3
        const val BACKGROUND_ATTACH_LIFECYCLE = 4
        const val BACKGROUND_LOAD = 5
        const val BACKGROUND_DELAYED_APPLY_RESULT = 6
    }

}
