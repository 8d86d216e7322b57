package unnamed

/**
 * Turns the tutorials feed into the section's videos: entries without a title or an address are
 * left out, and a featured video spans both columns of the grid.
 */
object TutorialMapper {
    fun map(response: TutorialsResponse): List<VideoLink> =
        response.tutorials.orEmpty().mapNotNull { tutorial ->
            val title = tutorial.title ?: return@mapNotNull null
            val url = tutorial.url ?: return@mapNotNull null
            VideoLink(title, url, tutorial.tags.orEmpty(), if (tutorial.featured) 2 else 1)
        }
}
