/*
 * Builds the About screen as a sectioned list whose sections appear only when their data is
 * present: app header, preferences, designer and internal about entries, legal items, permissions
 * and a footer. getSectionCount, getItemCount and getItemType all walk the same optional sections
 * in one fixed order, so a section's index shifts whenever an earlier section is absent.
 * createViewHolder turns the type code from getItemType into a holder with its layout, and
 * bindViewHolder fills that holder from the section's list, using the index within the section.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import dev.ralvirex.frames.R
import java.util.Calendar

class AboutAdapter(
    val headerInfo: AppInfoItem?,
    val preferenceItems: ArrayList<Any>,
    val designerAboutItems: ArrayList<Any>,
    val internalAboutItems: ArrayList<Any>,
    val legalItems: ArrayList<Any>,
    dashboardName: String,
    val footerText: String?,
    val footerLink: String?
) : SectionedAdapterBase() {

    /**
     * Starts empty, and its section is counted and shown only after entries are added to this
     * list.
     */
    val permissionItems = ArrayList<Any>()

    init {
        configureSections()
        configureSections()
    }

    /**
     * Type codes come from getItemType. Codes 1, 4 and 6 share the preference layout, and any
     * other code, including -1, gets a section header holder.
     */
    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder2 = when (viewType) {
        0 -> AppInfoViewHolder(parent.inflate(layout.item_app_info))
        1 -> PreferenceViewHolder(parent.inflate(layout.item_preference))
        2 -> AboutUserViewHolder(parent.inflate(layout.item_about_user))
        3 -> CardViewHolder(parent.inflate(layout.item_about))
        4 -> PreferenceViewHolder(parent.inflate(layout.item_preference))
        5 -> FooterViewHolder(parent.inflate(layout.item_about_footer))
        6 -> PreferenceViewHolder(parent.inflate(layout.item_preference))
        else -> SectionHeaderViewHolder(parent.inflate(layout.item_section_header))
    }

    /**
     * Uses the same conditions as getItemType, so the count matches the indexes it can map. For
     * example, a header, only legal items and a footer give 3.
     */
    override fun getSectionCount(): Int {
        var count = 0
        if (headerInfo != null) count++
        if (preferenceItems.isNotEmpty()) count++
        if (designerAboutItems.isNotEmpty()) count++
        if (internalAboutItems.isNotEmpty()) count++
        if (legalItems.isNotEmpty()) count++
        if (permissionItems.isNotEmpty()) count++
        if (footerText != null) count++
        return count
    }

    /**
     * The header and footer always hold one row, each list section holds one row per entry, and an
     * index past the last section yields 0.
     */
    override fun getItemCount(section: Int): Int {
        return when(getItemType(section)) {
            0 -> 1
            1 -> preferenceItems.size
            2 -> designerAboutItems.size
            3 -> internalAboutItems.size
            4 -> legalItems.size
            5 -> 1
            6 -> permissionItems.size
            else -> 0
        }
    }

    override fun collapseView(
        holder: ItemViewHolder,
        position: Int
    ) {
        // Hiding alone would keep the row's space, so the zero-size layout params make it take
        // none.
        holder.itemView?.visibility = View.GONE
        holder.itemView?.layoutParams = ItemLayoutParams(0, 0)
    }

    override fun getItemViewType(position: Int): Int {
        return getItemType(position)
    }

    /**
     * Walks the optional sections in fixed order, advancing pos only for sections that are
     * present, and returns the type of the section at this index, or -1 past the end. Example: no
     * header, preferences present, no designer entries, internal entries present gives index 0 → 1
     * and index 1 → 3. Permissions (6) are placed before the footer (5).
     */
    fun getItemType(position: Int): Int {
        var pos = 0
        if (headerInfo != null) {
            if (position == pos) return 0
            pos++
        }

        if (preferenceItems.isNotEmpty()) {
            if (position == pos) return 1
            pos++
        }

        if (designerAboutItems.isNotEmpty()) {
            if (position == pos) return 2
            pos++
        }

        if (internalAboutItems.isNotEmpty()) {
            if (position == pos) return 3
            pos++
        }

        if (legalItems.isNotEmpty()) {
            if (position == pos) return 4
            pos++
        }

        if (permissionItems.isNotEmpty()) {
            if (position == pos) return 6
            pos++
        }

        if (footerText != null && position == pos) return 5

        return -1
    }

    override fun bindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        itemIndex: Int
    ) {
        when(getItemType(position)) {
            0 -> {
                val viewHolder = holder as? AppInfoViewHolder ?: return
                val view = viewHolder.itemView
                if (headerInfo != null) {
                    try {
                        // Prefers a drawable named ic_splash from the app's resources.
                        // getIdentifier returns 0 when there is none, so the installed app icon is
                        // used instead. Any exception here is caught, so the name and version are
                        // still bound.
                        var appIconResId = view.context.resources.getIdentifier("ic_splash", "drawable", view.context.packageName)
                        if(appIconResId != 0) {
                            viewHolder.iconView.value?.setImageResource(appIconResId)
                        } else {
                            val appIcon = view.context.packageManager.getApplicationIcon(view.context.packageName)
                            viewHolder.iconView.value?.setImageDrawable(appIcon)
                        }
                    } catch (e: Exception) {}
                    viewHolder.nameView.value?.setText(headerInfo.appName)
                    viewHolder.versionView.value?.setText(headerInfo.appVersion)
                    viewHolder.summaryView.value?.text = null
                    viewHolder.summaryView.value?.applyText("".isNonEmpty())
                }
            }

            1 -> {
                val viewHolder = holder as? PreferenceViewHolder ?: return
                // getOrNull gives null for an index outside the list, and bind then receives that
                // null.
                val item = preferenceItems.getOrNull(itemIndex) as PreferenceItem?
                viewHolder.bind(item)
            }

            2 -> {
                // A non-null entry never matches the type this holder binds
                if (holder is AboutUserViewHolder && designerAboutItems.getOrNull(itemIndex) != null) {
                    throw ClassCastException()
                }
            }

            3 -> {
                // A non-null entry never matches the type this holder binds
                if (holder is CardViewHolder && internalAboutItems.getOrNull(itemIndex) != null) {
                    throw ClassCastException()
                }
            }

            4 -> {
                val viewHolder = holder as? PreferenceViewHolder ?: return
                val item = legalItems.getOrNull(itemIndex) as PreferenceItem?
                viewHolder.bind(item)
            }

            6 -> {
                val viewHolder = holder as? PreferenceViewHolder ?: return
                val item = permissionItems.getOrNull(itemIndex) as PreferenceItem?
                viewHolder.bind(item)
            }

            5 -> {
                val viewHolder = holder as? FooterViewHolder ?: return
                viewHolder.footerTextView.value?.text = footerText ?: ""
                // The link row is hidden when there is no link. Otherwise a click opens
                // footerLink, and any exception from launching it is ignored.
                if (footerLink.isNullOrEmpty()) {
                    viewHolder.footerLinkView.value?.visibility = View.GONE
                } else {
                    viewHolder.footerLinkView.value?.visibility = View.VISIBLE
                    viewHolder.footerLinkView.value?.setOnClickListener(View.OnClickListener {
                        try {
                            it.context.browseTo(footerLink)
                        } catch (e: Exception) {
                            null
                        }
                    })
                }
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                viewHolder.copyrightView.value?.text =
                    viewHolder.itemView.context.getString(R.string.about_copyright, currentYear)
            }
        }
    }
}
