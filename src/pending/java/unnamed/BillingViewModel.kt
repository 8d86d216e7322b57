// The members of BillingViewModel.kt (built in src/main/java) that the billing issue's job reaches
// and that need more than small mends: product queries (QueryParams, ProductQueryTask), the
// purchase flow (ProductParams, FlowParams, zzca) and purchase updates (PurchaseUpdateTask,
// RemoteContentFetcher). The billing issue moves them back.
package unnamed

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.viewModelScope

import com.google.android.gms.internal.play_billing.zzca

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillingViewModel(application: Application) : BaseAndroidViewModel(application) {

    suspend fun queryProductDetails(productId: String) {
        // Returns without querying or retrying when billing is not ready, so the caller receives
        // no result.
        if (!isBillingReady()) return

        val builder = QueryParams(1)
        builder.productId = productId
        val params = QueryParams(builder)

        // Runs the query task on Dispatchers.Default and suspends the caller until it finishes.
        return withContext(Dispatchers.Default, ProductQueryTask(this, params, productId, null, 1))
    }

    fun launchBillingFlow(activity: Activity2, productDetails: ProductDetails?) {
        if (productDetails == null) return
        val client = billingClient ?: return

        val productParamsBuilder = ProductParamsBuilder()
        productParamsBuilder.productDetails = productDetails
        // The offer token is set only when one-time offer details exist and carry a token.
        // Otherwise the params are built without one.
        val offers = productDetails.oneTimeOfferDetails()
        if (offers != null) {
            val offerToken = offers.offerToken
            if (offerToken != null) productParamsBuilder.offerToken = offerToken
        }
        if (productParamsBuilder.productDetails == null) {
            throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
        }

        // The list always holds exactly the one product built above.
        val productParamsList = ArrayList(listOf(ProductParams(productParamsBuilder)))
        if (productParamsList.isEmpty()) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        for (productParams in productParamsList) {
            if (productParams == null) {
                throw IllegalArgumentException("ProductDetailsParams cannot be null.")
            }
        }

        val flowParams = FlowParams()
        // optString returns an empty string when "packageName" is absent, so a missing key gives
        // false.
        flowParams.hasPackageName = !productParamsList[0].productDetails.json.optString("packageName").isEmpty()
        // No old purchase or external transaction id is passed, so this check never fails
        val hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)
        val noExternalTransactionId = TextUtils.isEmpty(null)
        if (hasOldPurchase && !noExternalTransactionId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        flowParams.updateParams = UpdateParams()
        flowParams.detailsList = ArrayList()
        flowParams.productParamsList = zzca.n(productParamsList)

        client.launchBillingFlow(activity, flowParams)
    }

    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<*>?) {
        // Ignores failed updates and updates with a null or empty purchase list.
        if (purchases == null || billingResult.responseCode != 0 || purchases.isEmpty()) return

        viewModelScope.launch(block = PurchaseUpdateTask(purchases, this, null))

        // The remote fetch is started only when the client is still ready. The purchase task above
        // runs regardless.
        if (isBillingReady()) {
            viewModelScope.launch(block = RemoteContentFetcher(this, null, 1))
        }
    }
}
