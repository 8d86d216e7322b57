// The members of StatefulRecyclerFragment.kt (built in src/main/java) that no built job reaches:
// the search filter (SearchFilterable.applyFilter with ViewPostRunnable and ListUpdateRunnable kind
// 1); no built screen has a search field.
package unnamed

abstract class StatefulRecyclerFragment<T> : SearchFilterable {
    /**
     * Filtering works on a copy, so items always keeps the full list. Clearing, or a query that
     * isNonEmpty() rejects, shows every item.
     */
    fun applyFilter(query: String, clear: Boolean) {
        if (clear) {
            postSetup()
        } else {
            rootView?.let {
                it.post(ViewPostRunnable(it, 0))
            }
        }
        recyclerView?.isSearching = query.isNonEmpty() && !clear
        onItemsChanged(
            if (query.isNonEmpty() && !clear)
                filterItems(ArrayList(items), query)
            else items,
        )
        // The list update is posted only when not clearing.
        if (!clear) recyclerView?.post(ListUpdateRunnable(this, 1))
    }

}
