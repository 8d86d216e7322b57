/*
 * Receives billing query results for one product type, "inapp" or "subs", and merges them into the
 * matching LiveData list of BillingViewModel. Both listener callbacks lead into updatePurchases.
 * On response code 0, it converts each entry with ProductDetailsModel.of, appends the results to
 * the list already held, sorts the result, and stores it back.
 */
package unnamed

internal class PurchaseUpdateHandler(@JvmField val type: String, @JvmField val viewModel: BillingViewModel) :
    ProductDetailsResponseListener, PurchasesResponseListener {

    /**
     * Same fields with the arguments swapped, for callers that pass the view model first.
     */
    constructor(viewModel: BillingViewModel, type: String) : this(type, viewModel)

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetails: List<ProductDetails>) =
        updatePurchases(billingResult, productDetails)

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) =
        updatePurchases(billingResult, purchases)

    fun updatePurchases(x: BillingResult, list: List<Any?>?) {
        val vm = viewModel
        val vmY = vm.subsLiveData
        val vmX = vm.inAppLiveData

        // Any other response code leaves both lists untouched.
        if (x.responseCode == 0) {
            val instance = arrayListOf<ProductDetailsModel>()
            val iterator = list!!.iterator()
            while (iterator.hasNext()) {
                val head = iterator.next()
                val details = ProductDetailsModel.of(head!!)
                // Entries that ProductDetailsModel.of maps to null are dropped.
                if (details != null) {
                    instance.add(details)
                }
            }

            @Suppress("UNCHECKED_CAST")
            val value: List<ProductDetailsModel> = when (type) {
                "inapp" -> vmX.value as List<ProductDetailsModel>? ?: emptyList()
                "subs" -> vmY.value as List<ProductDetailsModel>? ?: emptyList()
                else -> emptyList()
            }

            // Held entries come first, then new ones; nothing removes duplicates, so the same
            // results delivered twice appear twice.
            val updatedList = ArrayList<ProductDetailsModel>(value)

            updatedList.addAll(instance)

            // A type that is neither name reaches no branch, and the merged list is dropped.
            if (type == "inapp") {
                vmX.value = updatedList.sortedWith(SortComparator(2))
                return
            }
            if (type == "subs") {
                vmY.value = updatedList.sortedWith(SortComparator(3))
            }
        }
    }
}
