// The palette colouring of WallpaperViewHolder.kt (built in src/main/java): no built job reaches
// it (the card palette colours, ActionLambda kind 12, are not built), and it needs the
// PortraitImageView overlay and gradient members and the TextUtil/BodyUtils tint helpers.
package unnamed

import android.view.View

class WallpaperViewHolder(view: View) : ColorableHolder(view) {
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
