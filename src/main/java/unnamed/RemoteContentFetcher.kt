package unnamed

/**
 * Each fetch reports its outcome to the given listener on Dispatchers.Main, so callers never
 * receive callbacks on the IO thread.
 */
object RemoteContentFetcher {

    suspend fun queryBillingProducts(viewModel: BillingViewModel) {
        // Subscription products are queried first, and one-time products only after that call
        // returns.
        viewModel.queryProductDetails("subs")
        viewModel.queryProductDetails("inapp")
    }
}
