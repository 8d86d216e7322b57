package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list item holder of the dashboard.
 */
abstract class ColorableHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The RecyclerView that shows the item, or null while it is not in one.
     */
    val ownerRecyclerView: RecyclerView?
        get() = itemView.parent as? RecyclerView
}
