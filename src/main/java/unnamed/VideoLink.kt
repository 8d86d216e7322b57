package unnamed

import android.net.Uri

/**
 * One tutorial video of the tutorials section: its title, tags and address, and how many of the
 * grid's columns it spans.
 */
class VideoLink(
    val title: String,
    val url: String,
    val tags: List<String>,
    @JvmField val spanSize: Int,
) {
    /**
     * The YouTube video id of the address (youtu.be/<id> or youtube.com/watch?v=<id>), or null for
     * any other address.
     */
    fun videoId(): String? {
        val uri = Uri.parse(url)
        val host = uri.host ?: return null
        return when {
            host == "youtu.be" -> uri.lastPathSegment
            host == "youtube.com" || host.endsWith(".youtube.com") -> uri.getQueryParameter("v")
            else -> null
        }
    }
}
