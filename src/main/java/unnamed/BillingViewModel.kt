/*
 * Holds the billing connection for an activity and publishes product, in-app, purchase and
 * subscription results through LiveData that is created on first use. onConnectionResult records
 * whether the client connected and, on success, asks pendingProduct to refresh its products.
 * queryProductDetails and the product re-query in onPurchasesUpdated run only when isBillingReady
 * sees both the connected flag and a ready client. Product queries run in ProductQueryTask on
 * Dispatchers.Default, and purchase updates go to PurchaseUpdateTask in viewModelScope. clearState
 * detaches an activity's observers and, on a full reset, ends and drops the client.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillingViewModel(application: Application) : AndroidViewModel(application), BillingClientStateListener,
    PurchasesUpdatedListener {

    val subsLiveData by lazy(BillingLazyFactories.subsFactory)
    var pendingProduct: BillingActivity? = null
    val inAppLiveData by lazy(BillingLazyFactories.inAppFactory)
    var billingClient: BillingClient? = null
    val productLiveData by lazy(BillingLazyFactories.productFactory)
    val purchaseLiveData by lazy(BillingLazyFactories.purchaseFactory)
    private val connectedLiveData by lazy(BillingLazyFactories.connectedFactory)

    /**
     * Removes observers for this activity only. A full reset also ends the connection and nulls
     * the client and pendingProduct, so isBillingReady then returns false until a new client is
     * set.
     */
    fun clearState(activity: BillingActivity, fullReset: Boolean) {
        productLiveData.removeObservers(activity)
        inAppLiveData.removeObservers(activity)
        purchaseLiveData.removeObservers(activity)
        subsLiveData.removeObservers(activity)
        connectedLiveData.removeObservers(activity)

        if (fullReset) {
            billingClient?.endConnection(); billingClient = null; pendingProduct = null
        }
    }

    /**
     * Needs both the flag set by onConnectionResult and a non-null client that reports ready; a
     * null client gives false.
     */
    fun isBillingReady(): Boolean {
        return connectedLiveData.getValue() == true && billingClient?.isReady() == true
    }

    /**
     * LiveData.setValue must run on the main thread; this clears every published result so
     * observers see no stale data.
     */
    fun resetLiveData() {
        connectedLiveData.setValue(false)
        productLiveData.setValue(null)
        inAppLiveData.setValue(null)
        purchaseLiveData.setValue(null)
        subsLiveData.setValue(null)
    }

    /**
     * Response code 0 counts as success; any other code stores false.
     */
    override fun onConnectionResult(billingResult: BillingResult) {
        connectedLiveData.setValue(billingResult.responseCode == 0)
        // Once connected, the activity loads the products on sale.
        if (billingResult.responseCode == 0) pendingProduct?.refreshProducts()
    }

    /**
     * Returns silently when billing is not ready; otherwise the caller suspends until
     * ProductQueryTask.run finishes on the Default dispatcher.
     */
    suspend fun queryProductDetails(productId: String) {
        if (!isBillingReady()) return

        val builder = QueryParams(1)
        builder.productId = productId
        val params = QueryParams(builder)

        withContext(Dispatchers.Default) { ProductQueryTask(this@BillingViewModel, params, productId, 1).run() }
    }

    /**
     * Does nothing when the details or the client is null; an offer token is copied only when a
     * one-time offer with a non-null token exists.
     */
    fun launchBillingFlow(activity: Activity, productDetails: ProductDetails?) {
        if (productDetails == null) return
        val client = billingClient ?: return

        val productParamsBuilder = ProductParamsBuilder()
        productParamsBuilder.productDetails = productDetails
        val offers = productDetails.oneTimeOfferDetails()
        if (offers != null) {
            val offerToken = offers.offerToken
            if (offerToken != null) productParamsBuilder.offerToken = offerToken
        }
        if (productParamsBuilder.productDetails == null) {
            throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
        }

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
        // optString gives an empty string when packageName is missing, so the flag is then false.
        flowParams.hasPackageName = !productParamsList[0].productDetails.json.optString("packageName").isEmpty()
        // No old purchase or external transaction id is passed, so this check never fails
        val hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)
        val noExternalTransactionId = TextUtils.isEmpty(null)
        if (hasOldPurchase && !noExternalTransactionId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        // Update params and detailsList stay empty; only productParamsList carries the single
        // product.
        flowParams.updateParams = UpdateParams()
        flowParams.detailsList = ArrayList()
        flowParams.productParamsList = productParamsList.toList()

        client.launchBillingFlow(activity, flowParams)
    }

    /**
     * Ignores failed results and null or empty purchase lists.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<*>?) {
        if (purchases == null || billingResult.responseCode != 0 || purchases.isEmpty()) return

        viewModelScope.launch(block = PurchaseUpdateTask(purchases, this))

        // After handing off the purchases, products are queried again, but only while billing is
        // ready.
        if (isBillingReady()) {
            viewModelScope.launch { RemoteContentFetcher.queryBillingProducts(this@BillingViewModel) }
        }
    }
}
