package unnamed

/**
 * Orders lists; kind picks what is compared. Kinds 2 (one-time products) and 3 (subscriptions)
 * order product models by product id, its leading number compared as a number, so "5_icon" comes
 * before "10_icon".
 */
class SortComparator(val kind: Int) : Comparator<ProductDetailsModel> {
    override fun compare(a: ProductDetailsModel, b: ProductDetailsModel): Int = when (kind) {
        2, 3 -> compareValuesBy(a, b, { it.productId?.substringBefore('_')?.toIntOrNull() }, { it.productId })
        else -> throw NoWhenBranchMatchedException()
    }
}
