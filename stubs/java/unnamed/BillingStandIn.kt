// Stands in for Google Play Billing (com.android.billingclient), which no registry here serves,
// under the names BillingActivity, BillingViewModel and ProductQueryTask call. It is plain and
// unpaid: the client connects at once with response code 0 (OK), answers a product query with
// each product asked for, and ends every purchase flow unpurchased (response code 1,
// USER_CANCELED). Only a test's own call to PlayBillingClient.purchase makes a purchase paid.
// Like the library, it answers its listeners on the main thread.
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class BillingResult(val responseCode: Int)

interface BillingClientStateListener {
    fun onConnectionResult(billingResult: BillingResult)
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<*>?)
}

interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetails: List<ProductDetails>)
}

interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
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
    abstract fun queryProductDetails(params: ProductDetailsQuery, listener: ProductDetailsResponseListener)
    abstract fun queryPurchasesAsync(params: QueryParams, listener: PurchasesResponseListener)
    abstract fun launchBillingFlow(activity: Activity, params: FlowParams): BillingResult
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

    private val main = Handler(Looper.getMainLooper())

    /** What a test has paid for; nothing else is ever owned. */
    private val purchases = mutableListOf<Purchase>()

    override fun queryProductDetails(params: ProductDetailsQuery, listener: ProductDetailsResponseListener) {
        val details = params.productList.orEmpty().map { ProductDetails(it.productId!!, it.productType!!) }
        main.post { listener.onProductDetailsResponse(BillingResult(0), details) }
    }

    override fun queryPurchasesAsync(params: QueryParams, listener: PurchasesResponseListener) {
        val owned = purchases.filter { it.productType == params.productId }
        main.post { listener.onQueryPurchasesResponse(BillingResult(0), owned) }
    }

    override fun launchBillingFlow(activity: Activity, params: FlowParams): BillingResult {
        main.post { (purchasesListener as? PurchasesUpdatedListener)?.onPurchasesUpdated(BillingResult(1), null) }
        return BillingResult(0)
    }

    /**
     * Only a test calls this: the product is bought and paid, and the purchases listener hears it.
     */
    fun purchase(productId: String, productType: String = "inapp") {
        val purchase = Purchase(listOf(productId), productType)
        purchases += purchase
        main.post { (purchasesListener as? PurchasesUpdatedListener)?.onPurchasesUpdated(BillingResult(0), listOf(purchase)) }
    }
}

class ExtendedBillingClient : PlayBillingClient {
    constructor(pendingPurchases: ParamsHolder, context: Application, purchasesListener: Any?, builder: BillingClientBuilder) :
        super(pendingPurchases, context, purchasesListener, builder)

    constructor(pendingPurchases: ParamsHolder, context: Application, builder: BillingClientBuilder) :
        super(pendingPurchases, context, builder)
}

/**
 * A product on sale; the stand-in names it by its id and has no offers.
 */
class ProductDetails(val productId: String, val productType: String = "inapp") {
    val name: String get() = productId
    val json: JSONObject get() = JSONObject().put("productId", productId).put("type", productType)
    fun oneTimeOfferDetails(): OneTimeOffer? = null
}

class OneTimeOffer(val offerToken: String?)

/**
 * A purchase; purchaseState 1 is PURCHASED.
 */
class Purchase(val products: List<String>, val productType: String, val purchaseState: Int = 1)

/** The product-details query: the products asked for. */
class ProductDetailsQuery {
    var productList: List<ProductEntry>? = null
}

class ProductEntryBuilder {
    var productId: String? = null
    var productType: String? = null
}

class ProductEntry(builder: ProductEntryBuilder) {
    val productId = builder.productId
    val productType = builder.productType
}

/**
 * The purchases query; built as QueryParams(1), then QueryParams(builder). productId holds the
 * product type asked for ("inapp" or "subs").
 */
class QueryParams(val flags: Int) {
    var productId: String? = null

    constructor(builder: QueryParams) : this(builder.flags) {
        productId = builder.productId
    }
}

class ProductParamsBuilder {
    var productDetails: ProductDetails? = null
    var offerToken: String? = null
}

class ProductParams(builder: ProductParamsBuilder) {
    val productDetails: ProductDetails = builder.productDetails!!
    val offerToken = builder.offerToken
}

class UpdateParams

/** The purchase flow's settings. */
class FlowParams {
    var hasPackageName = false
    var updateParams: UpdateParams? = null
    var detailsList: ArrayList<Any>? = null
    var productParamsList: List<ProductParams>? = null
}
