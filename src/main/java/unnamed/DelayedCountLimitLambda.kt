/*
 * After a 50 ms delay, passes a COUNT_LIMITED request to the view model's activity, but only when
 * an activity is set.
 */
package unnamed

import dev.ralvirex.blueprint.ui.activities.BlueprintActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedCountLimitLambda(val viewModel: RequestViewModel,
                              val isCountLimited: Boolean,
                              val countLimit: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(50L)
        val activity: BlueprintActivity? = viewModel.activity
        if (activity != null) {
            // Example: with isCountLimited false the limit sent is -1 whatever countLimit holds,
            // and the mode stays COUNT_LIMITED either way.
            val limit = if (isCountLimited) countLimit else -1
            activity.handleRequestLimit(CountLimitRequest(CountLimitMode.COUNT_LIMITED, limit), false)
        }
    }
}
