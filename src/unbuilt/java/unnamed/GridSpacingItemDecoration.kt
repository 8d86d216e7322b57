/*
 * Spaces items of view type 2 evenly in a two-column grid, using the item's index, type and count
 * from a SpacingAdapter, and leaves all other items' offsets unchanged.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val spacing: Int) : GridSpacingItemDecoration2(2, spacing) {

    override fun applyOffsets(outRect: Rect, view: View, parent: RecyclerView) {
        val childPosition = RecyclerView.ak(view)
        val adapter = parent.adapter as? SpacingAdapter
        val spacingEnabled = adapter?.isSpacingEnabled ?: false
        val itemInfo = adapter?.getItemInfo(childPosition)
        val position = itemInfo?.index ?: -1
        val viewTypeInfo = itemInfo?.type ?: 0

        // Items with no adapter info get index -1 and type 0, so they take no offsets.
        if (viewTypeInfo == 2 && position >= 0 && spacingEnabled) {
            val column = position % 2

            // With spacing 16, column 0 gets left 16 and right 8, and column 1 gets left 8 and
            // right 16. The outer edges get the full spacing and the two inner halves add up to
            // 16.
            outRect.left = spacing - column * spacing / 2
            outRect.right = (column + 1) * spacing / 2

            val isTopEdge = position < 2
            val totalRows = (adapter?.getItemCount(2) ?: 0) / 2
            // (position + 1) / 2 - column is the row index: position 3 gives 2 - 1 = 1. totalRows
            // rounds down, so with 5 items the row holding positions 2 and 3 already counts as the
            // bottom.
            val isBottomEdge = (position + 1) / 2 - column >= totalRows - 1

            if (isTopEdge) {
                outRect.top = spacing
            }

            // Only rows above the bottom get a bottom gap, and only the first row gets a top gap.
            if (isBottomEdge.not()) {
                outRect.bottom = spacing
            }
        }
    }

}
