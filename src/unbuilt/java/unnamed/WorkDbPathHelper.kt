package unnamed

/**
 * A database file is only complete together with these side files when it is copied or deleted.
 */
object WorkDbPathHelper {
    private val TAG = hc.j("WrkDbPathHelper")

    // Suffixes of the side files SQLite keeps next to a database file
    @JvmField
    val sidecarSuffixes = arrayOf("-journal", "-shm", "-wal")
}
