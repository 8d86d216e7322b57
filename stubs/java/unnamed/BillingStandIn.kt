// Stands in for Google Play Billing (com.android.billingclient), which no registry here serves,
// under the names BillingActivity and BillingViewModel call. It is plain and unpaid: the client
// connects at once with response code 0 (OK) and never reports a purchase.
package unnamed

import android.app.Application

class BillingResult(val responseCode: Int)

interface BillingClientStateListener {
    fun onConnectionResult(billingResult: BillingResult)
}

/**
 * The pending-purchases settings handed to the client.
 */
class ParamsHolder(val flags: Int)

class BillingClientBuilder(val context: Application?) {
    var purchasesListener: Any? = null
    var pendingPurchases: Any? = null

    /**
     * The stand-in has only the plain client.
     */
    fun useExtendedClient(): Boolean = false
}

abstract class BillingClient {
    abstract fun isReady(): Boolean
    abstract fun startConnection(listener: BillingClientStateListener)
    abstract fun endConnection()
}

open class PlayBillingClient(
    val pendingPurchases: ParamsHolder,
    val context: Application,
    val purchasesListener: Any?,
    val builder: BillingClientBuilder
) : BillingClient() {

    constructor(pendingPurchases: ParamsHolder, context: Application, builder: BillingClientBuilder) :
        this(pendingPurchases, context, null, builder)

    private var connected = false

    override fun isReady(): Boolean = connected

    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onConnectionResult(BillingResult(0))
    }

    override fun endConnection() {
        connected = false
    }
}

class ExtendedBillingClient : PlayBillingClient {
    constructor(pendingPurchases: ParamsHolder, context: Application, purchasesListener: Any?, builder: BillingClientBuilder) :
        super(pendingPurchases, context, purchasesListener, builder)

    constructor(pendingPurchases: ParamsHolder, context: Application, builder: BillingClientBuilder) :
        super(pendingPurchases, context, builder)
}

/**
 * A product on sale; the stand-in lists none.
 */
class ProductDetails(val productId: String)
