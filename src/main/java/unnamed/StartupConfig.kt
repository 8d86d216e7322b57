package unnamed

/**
 * Start-up settings: the app always starts in the normal mode.
 */
object StartupConfig {
    const val mode = "normal"
}
