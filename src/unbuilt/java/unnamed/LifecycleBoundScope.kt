/*
 * Binds a coroutine context to a lifecycle. If the lifecycle is already DESTROYED at construction,
 * or an event finds it at or below DESTROYED, b(null) is called on the context's d70.c element,
 * after this scope is passed to lifecycle.c.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class LifecycleBoundScope(private val lifecycle: m80, private val coroutineContext: CoroutineContext) : q80, hl {

    init {
        if (lifecycle.b() == l80.DESTROYED) {
            coroutineContext[d70.c]?.b(null)
        }
    }

    override fun e(): CoroutineContext {
        return coroutineContext
    }

    override fun k(source: s80, event: k80) {
        if (lifecycle.b() <= l80.DESTROYED) {
            lifecycle.c(this)
            coroutineContext[d70.c]?.b(null)
        }
    }
}
