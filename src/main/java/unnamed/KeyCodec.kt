package unnamed

/**
 * Decodes the weekday pictures of EncodedStringTable. This build has no decoder: nothing is
 * decoded, and the weekday view keeps its layout's placeholder.
 */
object KeyCodec {
    fun decode(encoded: String): ByteArray? = null
}
