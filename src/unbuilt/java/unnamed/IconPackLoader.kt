/*
 * Fills the caller's results list with SelectionEvents and returns that same list. Mode 0 hands
 * parsing of R.xml.drawable to an IconCollector. Any other mode reads a string array of filter
 * names and, for each name, looks up the array resource of that name, turning its resolvable
 * entries into one event of deduplicated, sorted IconEntry items.
 */
package unnamed

import dev.ralvirex.blueprint.R
import java.util.HashSet

class IconPackLoader(private val owner: IconPackViewModel, private val results: ArrayList<SelectionEvent>, private val mode: Int) {
    fun load(): ArrayList<SelectionEvent> {
        return when (mode) {
            0 -> {
                owner.application.parseDrawableXml(R.xml.drawable, IconCollector(2, results, owner))
                results
            }
            else -> {
                val filterNames = owner.application.getStringArray(R.array.icon_filters)
                filterNames.forEach { name ->
                    try {
                        // If no array has this name, the lookup fails and the catch below skips
                        // only this filter.
                        val names = owner.application.getStringArray(owner.application.resources.getIdentifier(name, "array", owner.application.packageName))
                        val categoryItems = ArrayList<IconEntry>()
                        names.forEach { componentName ->
                            val resId = owner.application.getResourceId(componentName)
                            // Names without a resource id are logged and dropped.
                            if (resId != 0) {
                                categoryItems.add(IconEntry(componentName.normalize().sanitize(), resId))
                            } else {
                                owner.application.logWarning()
                            }
                        }

                        val seen = HashSet<String>()
                        val uniqueItems = ArrayList<IconEntry>()
                        for (item in categoryItems) {
                            // Keeps the first entry per key, so two names that normalize to the
                            // same key yield one item.
                            if (seen.add(item.key)) uniqueItems.add(item)
                        }
                        val filtered = ArrayList(uniqueItems.sortedWith(SortComparator(9)))
                        // A filter with no resolvable icons adds no event.
                        if (filtered.isNotEmpty()) {
                            val event = SelectionEvent(6, name.normalize()
                                .sanitize(), null)
                            event.items.clear()
                            event.items.addAll(filtered)
                            results.add(event)
                        }
                    } catch (ignored: Exception) {
                    }
                }
                results
            }
        }
    }
}
