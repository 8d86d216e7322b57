/*
 * Resumes a Retryer: each resume stores the result in data, sets the sign bit of resultState, and
 * calls outer.retry again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class RetryContinuation(
    val outer: Retryer,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var lastValue: SavedValue? = null
    var owner: Retryer? = null
    var data: Result<Any?> = Result.success(null)
    var resultState: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        data = result
        // The OR keeps any lower bits already set in resultState.
        resultState = resultState or Int.MIN_VALUE
        return outer.retry(null as Any?, this)
    }
}
