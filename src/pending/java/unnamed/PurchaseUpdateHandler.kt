package unnamed

internal class PurchaseUpdateHandler(@JvmField val type: String, @JvmField val viewModel: BillingViewModel) {

    /**
     * Swapped argument order, so either order builds the same handler.
     */
    constructor(viewModel: BillingViewModel, type: String) : this(type, viewModel)

    fun updatePurchases(x: x9, list: List<BillingPurchase?>?) {
        val vm = viewModel
        val vmY = vm.subscriptionDetails
        val vmX = vm.inAppDetails

        // Only result code 0 is handled. Any other code leaves both lists unchanged.
        if (x.a == 0) {
            val instance = arrayListOf<ProductDetailsModel>()
            // With code 0, a null list or a null entry throws.
            val iterator = list!!.iterator()
            while (iterator.hasNext()) {
                val head = iterator.next()
                val details = kb0.d(head!!)
                // Entries that kb0.d maps to null are dropped.
                if (details != null) {
                    instance.add(details)
                }
            }

            @Suppress("UNCHECKED_CAST")
            val value: List<ProductDetailsModel> = when (type) {
                "inapp" -> (vmX.value as pd0).d() as List<ProductDetailsModel>? ?: emptyList()
                "subs" -> (vmY.value as pd0).d() as List<ProductDetailsModel>? ?: emptyList()
                else -> emptyList()
            }

            // Stored entries come first and new ones are appended. Duplicates are not removed, and
            // the order comes only from the sort below.
            val updatedList = ArrayList<ProductDetailsModel>(value)

            updatedList.addAll(instance)

            if (type == "inapp") {
                (vmX.value as pd0).i(updatedList.sortedWith(SortComparator(2)))
                return
            }
            // A type other than inapp or subs builds the merged list but stores it nowhere.
            if (type == "subs") {
                (vmY.value as pd0).i(updatedList.sortedWith(SortComparator(3)))
            }
        }
    }
}
