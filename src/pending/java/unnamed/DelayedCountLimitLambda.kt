package unnamed

import dev.ralvirex.blueprint.ui.activities.BlueprintActivity

class DelayedCountLimitLambda(val callerRef: RequestViewModel,
                              val isCountLimited: Boolean,
                              val countLimit: Int) : suspend (hl) -> Unit {
    override suspend fun invoke(scope: hl) {
        // Waits 50 ms, then does nothing if the activity is gone by that point.
        Delays.delay(50L)
        val activity: BlueprintActivity? = callerRef.activity
        if (activity != null) {
            // -1 is passed when the count is not limited, so countLimit is ignored then.
            val limit = if (isCountLimited) countLimit else -1
            activity.e(CountLimitRequest(CountLimitMode.COUNT_LIMITED, limit), false)
        }
    }
}
