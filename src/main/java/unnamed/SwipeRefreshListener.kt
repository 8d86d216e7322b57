package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh listeners; kind picks which. Kind 0 reloads a StatefulRecyclerFragment's items.
 */
class SwipeRefreshListener(val kind: Int, val target: Any?) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (kind) {
            0 -> (target as StatefulRecyclerFragment<*>).loadContent()
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
