package unnamed

import android.app.Application

import androidx.lifecycle.AndroidViewModel

class BillingViewModel(application: Application) : AndroidViewModel(application), BillingClientStateListener {

    private val subsLiveData by lazy(BillingLazyFactories.subsFactory)
    var pendingProduct: BillingActivity? = null
    private val inAppLiveData by lazy(BillingLazyFactories.inAppFactory)
    var billingClient: BillingClient? = null
    val productLiveData by lazy(BillingLazyFactories.productFactory)
    val purchaseLiveData by lazy(BillingLazyFactories.purchaseFactory)
    private val connectedLiveData by lazy(BillingLazyFactories.connectedFactory)

    /**
     * Detaches only this activity's observers. With fullReset set, it also ends the connection and
     * drops the client and pending product.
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
     * Both checks are needed. connectedLiveData holds only the last connection result, and the
     * client may have disconnected since then.
     */
    fun isBillingReady(): Boolean {
        return connectedLiveData.getValue() == true && billingClient?.isReady() == true
    }

    /**
     * Setting connected to false makes isBillingReady fail until a new connection result arrives.
     */
    fun resetLiveData() {
        connectedLiveData.setValue(false)
        productLiveData.setValue(null)
        inAppLiveData.setValue(null)
        purchaseLiveData.setValue(null)
        subsLiveData.setValue(null)
    }

    override fun onConnectionResult(billingResult: BillingResult) {
        // Only response code 0 counts as connected, and every other code marks the client
        // disconnected.
        connectedLiveData.setValue(billingResult.responseCode == 0)
    }

}
