package unnamed

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennolix.app.glassifypro.R

/**
 * Dialog contents built on an activity; kind picks which. Kind 2 is BillingActivity's purchase
 * dialog: the request-credit products on sale, one tap launching the purchase flow for it.
 */
class ViewTypeHandler(val kind: Int, val target: Any?) : (MaterialAlertDialogBuilder) -> MaterialAlertDialogBuilder {
    override fun invoke(builder: MaterialAlertDialogBuilder): MaterialAlertDialogBuilder = when (kind) {
        2 -> {
            val activity = target as BillingActivity
            // Owned purchases share the list with the products; only products on sale are offered.
            @Suppress("UNCHECKED_CAST")
            val products = (activity.billingViewModel.inAppLiveData.value as List<ProductDetailsModel>?)
                .orEmpty().filter { it.details != null }.distinctBy { it.productId }
            builder.setTitle(R.string.custom_premium_request_title)
            if (products.isEmpty()) {
                builder.setMessage(R.string.purchase_no_products)
            } else {
                builder.setItems(products.map { it.details!!.name }.toTypedArray<CharSequence>()) { _, which ->
                    val product = products[which].details
                    activity.premiumState = product
                    activity.billingViewModel.launchBillingFlow(activity, product)
                }
            }
            builder.setNegativeButton(android.R.string.cancel, null)
        }
        else -> throw NoWhenBranchMatchedException()
    }
}
