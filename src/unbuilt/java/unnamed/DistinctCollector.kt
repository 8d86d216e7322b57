/*
 * Passes a value downstream only when no key has been seen yet or the policy finds its key
 * different from the previous one, which is kept in the shared reference.
 */
package unnamed

import kotlin.jvm.internal.Ref

class DistinctCollector<T, K>(
    val distinctPolicy: DistinctPolicy,
    val previousKey: Ref.ObjectRef<Any?>,
    val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val key = distinctPolicy.keySelector.invoke(value)
        if (previousKey.element === ColorResources.NO_VALUE || !distinctPolicy.areEquivalent.invoke(previousKey.element, key)) {
            previousKey.element = key
            downstream.emit(value)
        }
    }
}
