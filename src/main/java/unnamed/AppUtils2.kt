package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

object AppUtils2 {
    /**
     * The context the process was started with, kept before the application attaches it.
     */
    var context: Context? = null
        private set

    fun initContext(context: Context) {
        this.context = context
    }

    /**
     * Opens the link in whatever app takes it, such as the browser.
     */
    fun openLink(context: Context, link: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
