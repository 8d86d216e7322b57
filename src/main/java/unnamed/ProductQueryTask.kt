/*
 * Sends a billing request through the model's billingClient and routes the reply to a
 * PurchaseUpdateHandler. With type 0, request is taken as a list of product ids, which are checked
 * and wrapped as ProductEntry objects of productsType before asking for product details. Any other
 * type casts request to QueryParams and queries purchases instead. Both paths return null when the
 * model has no client.
 */
package unnamed

public class ProductQueryTask(
    private val model: BillingViewModel,
    private val request: Any?,
    private val productsType: String,
    private val type: Int
) {
    suspend fun run(): Any? {
        if (type != 0) return queryPurchases()

        val connection = model.billingClient ?: return null
        val productsList = request as List<*>

        val queryProductDetailsParams = ProductDetailsQuery()
        val products = mutableListOf<ProductEntry>()
        // Each id becomes one entry, and a null id or the first_party type throws
        // IllegalArgumentException before any query is sent.
        productsList.forEach {
            val builder = ProductEntryBuilder()
            builder.productId = it as String?
            builder.productType = productsType
            if ("first_party" == productsType)
                throw IllegalArgumentException("Serialized doc id must be provided for first party products.")
            if (builder.productId == null)
                throw IllegalArgumentException("Product id must be provided.")
            products.add(ProductEntry(builder))
        }

        if (products.isEmpty())
            throw IllegalArgumentException("Product list cannot be empty.")

        // All products must share one type; play_pass_subs entries are not counted
        val productTypes = mutableSetOf<String?>()
        products.forEach {
            if ("play_pass_subs" != it.productType)
                productTypes.add(it.productType)
        }
        if (productTypes.size > 1)
            throw IllegalArgumentException("All products should be of the same product type.")

        queryProductDetailsParams.productList = products.toList()
        if (queryProductDetailsParams.productList == null)
            throw IllegalArgumentException("Product list must be set to a non empty list.")

        // The checked list is copied into a second ProductDetailsQuery, and that second object is
        // the one sent to the client.
        val flowParams = ProductDetailsQuery()
        flowParams.productList = queryProductDetailsParams.productList

        connection.queryProductDetails(flowParams, PurchaseUpdateHandler(productsType, model))
        return Unit
    }

    private fun queryPurchases(): Any? {
        val connection = model.billingClient ?: return null
        val query = request as QueryParams
        val listener = PurchaseUpdateHandler(model, productsType)
        connection.queryPurchasesAsync(query, listener)
        return Unit
    }

}
