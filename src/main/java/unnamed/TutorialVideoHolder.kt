/*
 * Holds one tutorial card's views: the four fixed views are looked up on the first read of each
 * lazy's value and then kept, while the tags container and the card are looked up again on every
 * call.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of one tutorial video card (item_tutorial_video).
 */
class TutorialVideoHolder(view: View) : RecyclerView.ViewHolder(view) {
    val thumbnail = lazy { itemView.findViewById<ImageView>(ViewIds.video_thumbnail) }
    val overlay = lazy { itemView.findViewById<View>(ViewIds.gradient_overlay) }
    val iconView = lazy { itemView.findViewById<ImageView>(ViewIds.play_icon) }
    val title = lazy { itemView.findViewById<TextView>(ViewIds.video_title) }

    /**
     * Null when the inflated layout has no view with this id.
     */
    fun tagsContainer(): LinearLayout? = itemView.findViewById(ViewIds.tags_container)

    fun container(): View? = itemView.findViewById(ViewIds.card)
}
