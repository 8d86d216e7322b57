package unnamed

/**
 * A product or a purchase as the dashboard keeps it: its product id and, for a product on sale,
 * the details a purchase flow is launched with.
 */
class ProductDetailsModel(val productId: String?, val sku: String?, val details: ProductDetails?) {
    companion object {
        /**
         * Product details and purchases become models; anything else maps to null.
         */
        fun of(item: Any): ProductDetailsModel? = when (item) {
            is ProductDetails -> ProductDetailsModel(item.productId, null, item)
            is Purchase -> ProductDetailsModel(item.products.firstOrNull(), null, null)
            else -> null
        }
    }
}
