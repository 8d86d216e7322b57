package unnamed

/**
 * Makes text safe as a file or folder name: characters that file systems reserve become "_".
 */
object FileNameSanitizer {
    fun sanitize(name: String): String = name.replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_").trim()
}
