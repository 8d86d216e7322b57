package unnamed

/**
 * Initialisers for lazy values; kind picks what is made. Kind 13 is RequestFragment's adapter.
 */
class LazyProvider<T>(val kind: Int, val target: Any?) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        13 -> RequestsAdapter()
        else -> throw NoWhenBranchMatchedException()
    } as T
}
