package unnamed

/**
 * One home card: its texts, its icon or image, and the link a tap follows. A layoutType of 2 fills
 * a row and 1 takes half of it; a footnoteColor of 0 keeps the layout's colour.
 */
data class ActionItem(
    val title: String,
    val subtitle: String? = null,
    val footnote: String? = null,
    val titleSize: Float = 15f,
    val footnoteColor: Int = 0,
    val layoutType: Int = 1,
    val iconOrDrawableRes: Int = 0,
    val link: String? = null,
    val imageUrl: String? = null,
    val badgeText: String? = null,
    val highlighted: Boolean = false,
    val scaleType: String? = null,
    val footnoteSize: Float = 30f,
)
