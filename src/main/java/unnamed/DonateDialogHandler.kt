package unnamed

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennolix.app.glassifypro.R

/**
 * BillingActivity's donate dialog: the donation products on sale, one tap launching the purchase
 * flow for it.
 */
class DonateDialogHandler(val items: List<ItemHolder>, val activity: BillingActivity) :
    (MaterialAlertDialogBuilder) -> MaterialAlertDialogBuilder {
    override fun invoke(builder: MaterialAlertDialogBuilder): MaterialAlertDialogBuilder {
        builder.setTitle(R.string.donate)
        builder.setItems(items.map { it.product.name }.toTypedArray<CharSequence>()) { _, which ->
            activity.billingViewModel.launchBillingFlow(activity, items[which].product)
        }
        return builder.setNegativeButton(android.R.string.cancel, null)
    }
}
