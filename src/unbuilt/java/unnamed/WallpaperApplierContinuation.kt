/*
 * Continuation for WallpaperApplier.doWork: each resume stores the result, sets the top bit of
 * label and calls doWork again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import dev.ralvirex.frames.data.workers.WallpaperApplier
import kotlin.coroutines.jvm.internal.ContinuationImpl

class WallpaperApplierContinuation(
    @JvmField val applier: WallpaperApplier,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return applier.doWork(this)
    }
}
