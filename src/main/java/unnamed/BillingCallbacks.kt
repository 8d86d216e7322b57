package unnamed

/**
 * What the billing view model asks of its activity: once the client is connected, the products
 * on sale are loaded.
 */
interface BillingCallbacks {
    fun refreshProducts()
}
