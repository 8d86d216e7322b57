package unnamed

/**
 * The app's own start-up, run once Application.onCreate has set up the network settings.
 */
object AppInit {
    val config = StartupConfig

    var started = false
        private set

    fun start() {
        started = true
    }
}
