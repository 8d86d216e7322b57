package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs one of several jobs picked by dispatcherType. p1, p2 and scope are cast to whatever that
 * job needs, so a mismatched argument throws ClassCastException.
 */
public class BackgroundTask(
    private val dispatcherType: Int,
    private val param: Int,
    private val p1: Any?,
    private val p2: Any?
) {
    suspend fun run(scope: Any?): Any? {
        return when (dispatcherType) {
            BACKGROUND_QUERY_PRODUCTS -> runQueryProductsAsync()
            BACKGROUND_QUERY_PURCHASES -> runQueryPurchasesAsync()
            // The other kinds are in src/pending and src/unbuilt.
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private suspend fun runQueryProductsAsync(): Any? {
        val model = p1 as BillingViewModel
        val list = p2 as ArrayList<String>
        if (model.isBillingReady() && list.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                ProductQueryTask(model, list, "inapp", 0).run()
            }
        }
        return Unit
    }

    private suspend fun runQueryPurchasesAsync(): Any? {
        val model = p1 as BillingViewModel
        val list = p2 as List<String>
        if (model.isBillingReady() && list.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                ProductQueryTask(model, list, "subs", 0).run()
            }
        }
        return Unit
    }

    companion object {
        const val BACKGROUND_REMOVE_PREFERENCE = 0
        const val BACKGROUND_QUERY_PRODUCTS = 1
        const val BACKGROUND_QUERY_PURCHASES = 2
        const val BACKGROUND_CONSUME = 3
        const val BACKGROUND_ATTACH_LIFECYCLE = 4
        const val BACKGROUND_LOAD = 5
        const val BACKGROUND_DELAYED_APPLY_RESULT = 6
    }

}