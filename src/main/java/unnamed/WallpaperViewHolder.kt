/*
 * Typed references to one wallpaper item's views for a list adapter, built on top of
 * ColorableHolder.
 */
package unnamed

import android.view.View
import android.widget.TextView

import dev.ralvirex.frames.ui.widgets.FavoriteCheckbox
import dev.ralvirex.frames.ui.widgets.PortraitImageView

class WallpaperViewHolder(view: View) : ColorableHolder(view) {
    /**
     * Each view is looked up on first access and then cached; a missing view gives null.
     */
    val card by lazy { view.findViewById<View>(ViewIds.card) }
    val wallpaperImage by lazy { view.findViewById<PortraitImageView>(ViewIds.wallpaper_image) }
    val wallpaperName by lazy { view.findViewById<TextView>(ViewIds.wallpaper_name) }
    val wallpaperAuthor by lazy { view.findViewById<TextView>(ViewIds.wallpaper_author) }
    /**
     * The typed lookup casts the found view, so a view with this id but of another class throws
     * ClassCastException on first access. A lazy initializer that throws runs again on the next
     * access.
     */
    val favoriteButton by lazy { view.findViewById<FavoriteCheckbox>(ViewIds.fav_button) }
    val detailsBackground by lazy {
        view.findViewById<View>(ViewIds.wallpaper_details_background)
    }
}
