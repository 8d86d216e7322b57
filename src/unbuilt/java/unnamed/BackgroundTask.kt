// The kinds of BackgroundTask.kt (built in src/main/java) left out of the build: 0 (widget
// preference removal, the compiled twin of BaseWidget's ACTION_APPWIDGET_DELETED handling, which
// calls WidgetConfigStore.removeWidget) and 6 (a delayed BlueprintActivity event; its
// BlueprintActivityHolder and BlueprintEvent are in no file), which nothing constructs; and 3
// (kotlinx.coroutines channel feeding), 4 (WorkManager constraint tracking) and 5 (an image-loader
// request), library internals; the real libraries do this work.
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.preference.PreferenceManager
import kotlinx.coroutines.delay

public class BackgroundTask(
    private val dispatcherType: Int,
    private val param: Int,
    private val p1: Any?,
    private val p2: Any?
) {
    suspend fun run(scope: Any?): Any? {
        return when (dispatcherType) {
            BACKGROUND_REMOVE_PREFERENCE -> runRemoveFromPreferences()
            BACKGROUND_DELAYED_APPLY_RESULT -> runDelayedProcessBlueprintResult()
            BACKGROUND_CONSUME -> runConsumePurchaseAsync(scope)
            BACKGROUND_ATTACH_LIFECYCLE -> runAttachToLifecycle(scope)
            BACKGROUND_LOAD -> runLoadInBackgroundAsync()
            else -> throw NoWhenBranchMatchedException()
        }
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
