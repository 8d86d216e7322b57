package unnamed

/**
 * Runs after a StatefulRecyclerFragment's list changed; kind picks what follows. Kind 0 follows
 * submitted items: loading is over, and so is a pull to refresh.
 */
class ListUpdateRunnable(val target: StatefulRecyclerFragment<*>, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                target.recyclerView?.loading = false
                target.swipeRefresh?.isRefreshing = false
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
