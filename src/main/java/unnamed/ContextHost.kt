package unnamed

import android.app.Activity
import android.content.Context

/**
 * A screen part that knows its activity and context.
 */
interface ContextHost {
    fun hostActivity(): Activity?

    fun requireContext(): Context
}
