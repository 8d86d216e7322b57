// The kinds of BackgroundTask.kt (built in src/main/java) that are library internals: 3
// (kotlinx.coroutines channel feeding), 4 (WorkManager constraint tracking) and 5 (an image-loader
// request); the real libraries do this work.
package unnamed

public class BackgroundTask(
    private val dispatcherType: Int,
    private val param: Int,
    private val p1: Any?,
    private val p2: Any?
) {
    suspend fun run(scope: Any?): Any? {
        return when (dispatcherType) {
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

}
