package unnamed

import android.view.ViewTreeObserver

/**
 * Removing the listener through a dead observer throws, so the live observer from host.view is
 * used instead.
 */
class PreDrawListenerRemover(
    private val host: ViewHost,
    private val observer: ViewTreeObserver,
    private val listener: ViewTreeObserver.OnPreDrawListener
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(listener)
        } else {
            host.view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }
}
