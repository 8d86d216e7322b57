package unnamed

import java.io.File

/**
 * File helpers of the request export.
 */
object FileOps {
    /**
     * Creates the folder and its parents when missing; a failure leaves it missing.
     */
    fun ensureDirectory(dir: File) {
        if (!dir.exists()) dir.mkdirs()
    }
}

fun File.ensureFolder() = FileOps.ensureDirectory(this)

/**
 * Deletes everything inside the folder and keeps the folder.
 */
fun File.clearFolder() {
    listFiles()?.forEach { it.deleteRecursively() }
}

/**
 * The string with the suffix added unless it already ends with it.
 */
fun String.withSuffix(suffix: String): String = if (endsWith(suffix)) this else this + suffix
