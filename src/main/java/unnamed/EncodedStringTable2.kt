package unnamed

/**
 * Tails of the encoded weekday pictures, by asset key. Empty in this build (see EncodedStringTable).
 */
object EncodedStringTable2 {
    val suffixes: Map<String, String> = emptyMap()
}
