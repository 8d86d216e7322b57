/*
 * Wraps a tag map; EMPTY is one shared instance with no tags.
 */
package unnamed

data class Tags(val tags: Map<String, Any?>) {
    companion object {
        val EMPTY = Tags(emptyMap())
    }
}
