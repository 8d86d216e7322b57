/*
 * A single function type acts as both a dialog setup block and its button handler, and which
 * constructor is used, chosen only by argument order, sets the mode. The setup mode adds a title,
 * a message and two buttons. Its positive button gets a second instance built with the swapped
 * argument order.
 */
package unnamed

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dev.ralvirex.blueprint.R

// Mode 0 builds the "not installed" dialog, mode 1 opens the store page on click.
internal class DialogConfigurator : (Any?) -> Any? {
    @JvmField val mode: Int
    @JvmField val context: Context
    @JvmField val data: AppInfo

    constructor(context: Context, data: AppInfo) {
        mode = 1
        this.context = context
        this.data = data
    }

    constructor(data: AppInfo, context: Context) {
        mode = 0
        this.data = data
        this.context = context
    }

    override fun invoke(p1: Any?): Any? {
        return if (mode == 0) {
            val builder = p1 as MaterialAlertDialogBuilder
            builder.title(data.name)
            // The app name fills the placeholder in the message string.
            val message = context.getString(R.string.lni_content, data.name)
            builder.message(message)
            builder.positiveButton(android.R.string.ok, DialogConfigurator(context, data))
            builder.negativeButton(android.R.string.cancel, ByteHexMapper(15))
            builder
        } else {
            // Only the first package name is used, so an empty packageNames list throws here.
            val url = "https://play.google.com/store/apps/details?id=" + data.packageNames[0]
            ContextUtils.openLink(context, url)
            Unit
        }
    }
}
