/*
 * Gives each grid cell left, right, top and bottom offsets, so that equal gaps of spacing pixels
 * separate columns and rows, including the outer edges.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class GridSpacingItemDecoration2(
    val spanCount: Int,
    val spacing: Int
) : ItemOffsetDecoration() {

    val includeEdge: Boolean = true

    final override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: ItemState) {
        super.getItemOffsets(outRect, view, parent, state)
        applyOffsets(outRect, view, parent)
    }

    // Splits the spacing across the columns so every item gets an equal share
    open fun applyOffsets(outRect: Rect, view: View, parent: RecyclerView) {
        // A negative position keeps the offsets the superclass set.
        val position = RecyclerView.ak(view)
        if (position < 0) return
        val isRTL = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left offsets 30, 20, 10 and
        // right offsets 10, 20, 30, so every inner gap sums to 30 and both outer edges get 30.
        val col = position % spanCount
        val left: Int
        val right: Int
        if (includeEdge) {
            left = spacing - col * spacing / spanCount
            right = (col + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            left = col * spacing / spanCount
            right = spacing - (col + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
        // In right-to-left layouts the values are mirrored, so column 0 gets its edge spacing on
        // the right.
        if (isRTL) {
            outRect.right = left
            outRect.left = right
        } else {
            outRect.left = left
            outRect.right = right
        }
    }
}
