package unnamed

/**
 * Heads of the encoded weekday pictures, by asset key. The encoded data is not part of this build,
 * so the tables are empty and the weekday view keeps its layout's placeholder.
 */
object EncodedStringTable {
    val prefixes: Map<String, String> = emptyMap()
    val rasterKeys: Set<String> = emptySet()
}
