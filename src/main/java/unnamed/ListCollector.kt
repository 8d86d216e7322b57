package unnamed

import org.xmlpull.v1.XmlPullParser

/**
 * Reads an XML resource into the list. Kind 0 reads the changelog: each version and item tag
 * becomes a (text, ChangelogItem) pair, in file order; other tags are skipped.
 */
class ListCollector(val kind: Int, val list: ArrayList<Any>) : (XmlPullParser) -> Unit {
    override fun invoke(parser: XmlPullParser) {
        when (kind) {
            0 -> {
                var event = parser.eventType
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        val item = ChangelogItem.values().firstOrNull { it.tag == parser.name }
                        if (item != null) {
                            list.add(Pair(parser.getAttributeValue(null, item.attribute) ?: "", item))
                        }
                    }
                    event = parser.next()
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
