/*
 * Maps a coroutine context element to itself when it is a CloseableDispatcher, and to null for any
 * other element.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

object DispatcherElementFilter : Lambda<CloseableDispatcher?>(1), Function1<CoroutineContext.Element, CloseableDispatcher?> {
    override fun invoke(element: CoroutineContext.Element): CloseableDispatcher? {
        return if (element is CloseableDispatcher) element else null
    }
}
