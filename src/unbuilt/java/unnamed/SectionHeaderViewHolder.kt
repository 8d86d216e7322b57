/*
 * Binds a section header row: a title and an HTML subtitle from string resources, each hidden when
 * its string is empty, and a divider shown on request. Views are looked up lazily and may be
 * missing, in which case their lines are skipped.
 */
package unnamed

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

class SectionHeaderViewHolder(view: View) : ItemViewHolder(view) {
    private val titleView: TextView? by lazy { view.findViewById<TextView>(ViewIds.section_title) }
    private val subtitleView: TextView? by lazy { view.findViewById<TextView>(ViewIds.section_subtitle) }
    private val dividerView: View? by lazy { view.findViewById<View>(ViewIds.divider_layout) }

    fun bind(@StringRes titleRes: Int, @StringRes subtitleRes: Int, showDivider: Boolean) {
        val title = itemView.context.string(titleRes)
        val subtitle = itemView.context.string(subtitleRes)
        titleView?.text = title
        titleView?.visibleIf(title.isNonEmpty())
        subtitleView?.text = Html.fromHtml(subtitle, Html.FROM_HTML_MODE_COMPACT)
        subtitleView?.visibleIf(subtitle.isNonEmpty())
        dividerView?.visibleIf(showDivider)
    }
}
