package unnamed

import com.google.android.gms.tasks.OnSuccessListener

/**
 * A Play task's success listener; kind picks what receives the result.
 */
class FunctionListener(val kind: Int, val target: Any?) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        when (kind) {
            // Kind 6 hands the result to a function: MainActivity's app-update info to
            // ActionLambda kind 8.
            6 -> {
                @Suppress("UNCHECKED_CAST")
                (target as Function1<Any?, Any?>).invoke(result)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
