package unnamed

import android.content.Context

object AppUtils2 {
    /**
     * The context the process was started with, kept before the application attaches it.
     */
    var context: Context? = null
        private set

    fun initContext(context: Context) {
        this.context = context
    }
}
