package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of one home card (item_home_action_card), and what a tap on the card does.
 */
class ClickTarget(view: View) : RecyclerView.ViewHolder(view), ContextHolder {
    val cardView: View? = view.findViewById(IdResources.card_root)
    val imageView: ImageView? = view.findViewById(IdResources.card_image)
    val imageOverlay: View? = view.findViewById(IdResources.card_glass_overlay)
    val highlightView: View? = view.findViewById(IdResources.card_glass_background)
    val linkIndicator: View? = view.findViewById(IdResources.card_external_icon)
    val defaultIndicator: View? = view.findViewById(IdResources.card_solid_background)
    val iconView: ImageView? = view.findViewById(IdResources.card_icon)
    val footnoteView: TextView? = view.findViewById(IdResources.card_dynamic_text)
    val titleView: TextView? = view.findViewById(IdResources.card_title)
    val subtitleContainer: View? = view.findViewById(IdResources.card_subtitle_wrapper)
    val subtitleView: TextView? = view.findViewById(IdResources.card_subtitle)

    override fun getViewContext(): Context = itemView.context

    /**
     * The card's link decides: a section name switches to that section, "rate" asks for a review,
     * and any other link opens.
     */
    fun handleClick(action: ActionItem) {
        ClickActionListener(4, action, this).onClick(itemView)
    }
}

val ClickTarget.viewContext: Context
    get() = getViewContext()
