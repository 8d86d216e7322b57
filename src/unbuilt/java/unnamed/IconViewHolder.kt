/*
 * Holds one row's icon view, resolved lazily on first access.
 */
package unnamed

import android.view.View

class IconViewHolder(itemView: View) : ItemViewHolder(itemView) {
    val iconView: Lazy<*> = lazy(LazyIconFactory(itemView, ResourceId.icon, 8))
}
