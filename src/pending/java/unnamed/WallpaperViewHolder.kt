package unnamed

import android.view.View
import android.widget.TextView

import dev.ralvirex.frames.ui.widgets.FavoriteCheckbox
import dev.ralvirex.frames.ui.widgets.PortraitImageView

class WallpaperViewHolder(view: View) : ColorableHolder(view) {
    /**
     * Each view is looked up on first access and then cached. The safe calls below allow for a
     * missing view.
     */
    val card by lazy { view.findViewById<View>(ViewIds.card) }
    val wallpaperImage by lazy { view.findViewById<PortraitImageView>(ViewIds.wallpaper_image) }
    val wallpaperName by lazy { view.findViewById<TextView>(ViewIds.wallpaper_name) }
    val wallpaperAuthor by lazy { view.findViewById<TextView>(ViewIds.wallpaper_author) }
    val favoriteButton by lazy { view.findViewById<FavoriteCheckbox>(ViewIds.fav_button) }
    val detailsBackground by lazy {
        view.findViewById<View>(ViewIds.wallpaper_details_background)
    }

    override fun setColors(primary: Int, textColor: Int) {
        wallpaperImage?.setOverlayColor(TextUtil.withAlpha(primary, 0f))
        // All three stops get the same colour, so the gradient is uniform.
        wallpaperImage?.setGradientColors(
            intArrayOf(
                TextUtil.withAlpha(primary, 0f),
                TextUtil.withAlpha(primary, 0f),
                TextUtil.withAlpha(primary, 0f)
            ),
        )
        wallpaperName?.setTextColor(textColor)
        wallpaperAuthor?.setTextColor(textColor)
        val favCheckbox = favoriteButton
        // The tinted drawable replaces the current one. A null drawable stays null.
        favCheckbox?.buttonDrawable =
            favCheckbox?.buttonDrawable?.let { BodyUtils.tint(it, textColor) }
    }
}
