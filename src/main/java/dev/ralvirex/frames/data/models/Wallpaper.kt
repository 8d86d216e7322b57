package dev.ralvirex.frames.data.models

import java.io.Serializable

/**
 * One wallpaper of the feed, as the feed's JSON and the wallpapers table hold it. The viewer gets
 * it whole through its intent.
 */
data class Wallpaper(
    val name: String,
    val url: String,
    val author: String? = null,
    val thumbnail: String? = null,
    val collections: String? = null,
    val dimensions: String? = null,
    val copyright: String? = null,
    val downloadable: Boolean? = null,
    val size: Long? = null,
) : Serializable {

    /**
     * Whether the user keeps it among the favourites; no favourites list is built, so it stays false.
     */
    var inFavorites: Boolean = false

    fun isInFavorites(): Boolean = inFavorites
}
