package unnamed

/**
 * The tutorials feed (NetworkConfig.tutorialsUrl) as Gson reads it.
 */
class TutorialsResponse(val tutorials: List<Tutorial>?) {
    class Tutorial(val title: String?, val url: String?, val tags: List<String>?, val featured: Boolean)
}
