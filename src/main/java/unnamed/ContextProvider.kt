package unnamed

import android.content.Context

/**
 * Gives the context the wallpapers database is built with.
 */
interface ContextProvider {
    fun context(): Context
}
