/*
 * A fold step that adds one coroutine context element to an accumulated context with plus.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class ContextCombiner(arity: Int) : Lambda<CoroutineContext>(arity),
    Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element) =
        acc.plus(element)
}
