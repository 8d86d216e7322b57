package unnamed

/**
 * A product offered in the donate dialog.
 */
class ItemHolder(val product: ProductDetails)
