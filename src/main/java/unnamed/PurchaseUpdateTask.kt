package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Runs for the purchases a purchase flow reports: each one is credited by PurchaseResultHandler,
 * as a success when the purchase is paid (purchaseState 1).
 */
class PurchaseUpdateTask(val purchases: List<*>, val viewModel: BillingViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (purchase in purchases) {
            val paid = (purchase as? Purchase)?.purchaseState == 1
            PurchaseResultHandler(paid, viewModel, purchase?.let { ProductDetailsModel.of(it) }).invoke(scope)
        }
    }
}
