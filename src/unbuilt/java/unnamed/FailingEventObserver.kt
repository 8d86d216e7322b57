/*
 * Lifecycle observer that throws NullPointerException on every state change it receives.
 */
package unnamed

@Suppress("unused")
class FailingEventObserver : LifecycleStateObserver {

    override fun onStateChanged(
        source: LifecycleSource,
        event: LifecycleEvent
    ) {
        throw NullPointerException()
    }

}
