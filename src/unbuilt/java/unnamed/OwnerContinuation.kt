/*
 * Continuation for owner's execute: on resume it stores the result, sets the sign bit of label,
 * and calls owner.execute again with null and itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class OwnerContinuation(
    val owner: SuspendingStep,
    delegate: ContinuationImpl?,
) : ContinuationImpl(delegate) {
    var delegate: SuspendingStep? = null
    var job: StepJob? = null
    var label = 0
    var result: Result<Any?> = Result.success(null)
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.execute(null, this)
    }
}
