package unnamed

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps the widgets' background refreshes from running twice at once: running is set while
 * TimerWork refreshes.
 */
object WorkGuard {
    val running = AtomicBoolean(false)

    /**
     * True while a refresh is running, so another one is not started. The callers pass kind 0.
     */
    fun isSuppressed(context: Context, kind: Int): Boolean = running.get()
}
