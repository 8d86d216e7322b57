package unnamed

import androidx.annotation.LayoutRes
import dev.ralvirex.frames.R

/**
 * The kinds of row in the changelog (res/xml/changelog): a version's title and each of its lines.
 * Each is read from its tag's attribute and drawn with its own layout; the view type is the
 * position here.
 */
enum class ChangelogItem(val tag: String, val attribute: String, @LayoutRes val layoutRes: Int) {
    TITLE("version", "title", R.layout.item_changelog_title),
    ITEM("item", "text", R.layout.item_changelog_content);

    val viewType: Int get() = ordinal
}
