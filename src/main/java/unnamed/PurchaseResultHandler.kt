/*
 * Finishes a purchase on a coroutine. On success it shows a progress dialog over the pending
 * screen, adds a request count chosen by the purchased SKU to preferences and refreshes the views.
 * On failure it reopens the purchase dialog.
 */
package unnamed

import android.widget.Toast
import dev.ralvirex.frames.R
import kotlinx.coroutines.CoroutineScope

class PurchaseResultHandler(
    val success: Boolean,
    val host: BillingViewModel,
    val purchase: ProductDetailsModel?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (success) {
            val a = host.pendingProduct
            if (a != null) {
                a.dismissDialogs()
                val dialog = AppUtils.createRoundedDialog(a, DialogCallbacks(0))
                a.progressDialog = dialog
                dialog.show()
                // The SKU falls back from the purchase's productId to its sku, then to
                // premiumState's productId; e.g. a null purchase with a stored "5_icon" credits 5.
                var sku: String? = purchase?.productId
                if (sku == null) {
                    sku = purchase?.sku
                    if (sku == null) sku = a.premiumState?.productId
                }
                val count = when (sku) {
                    "20_icon" -> 20
                    "1_icon" -> 1
                    "5_icon" -> 5
                    "10_icon" -> 10
                    else -> 0
                }
                // Cleared whether or not the SKU was recognised.
                a.premiumState = null
                if (count > 0) {
                    val r = a.prefs()
                    // Adds to the stored total, e.g. 3 stored plus "10_icon" writes 13.
                    val newCount = r.requestPurchaseCount() + count
                    r.editor.putInt("request_purchase_count", newCount).apply()
                    a.initViews()
                } else {
                    Toast.makeText(a, a.getString(R.string.purchase_fail), Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            host.pendingProduct?.showPurchaseDialog()
        }
    }
}
