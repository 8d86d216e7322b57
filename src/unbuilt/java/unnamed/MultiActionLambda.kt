// The modes of MultiActionLambda.kt (built in src/main/java) that no built job reaches: 2 (a
// posted image, its PostedImageRunnable in no file) and else (the launcher-apply error dialog,
// its AppInfo in no file). Nothing constructs these modes.
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import dev.ralvirex.frames.R
import dev.ralvirex.frames.ui.activities.ViewerActivity
import java.io.File

/**
 * Stores three untyped values and a mode; invoke casts them according to the mode and applies them
 * to its argument.
 */
internal class MultiActionLambda(
        @JvmField val first: Any?,
        @JvmField val second: Any?,
        @JvmField val third: Any?,
        @JvmField val mode: Int
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (mode) {
            // Mode 2 expects an AppCompatImageView, a String, a one-argument function and a
            // Drawable argument.
            2 -> {
                val imageView: AppCompatImageView = first as AppCompatImageView
                val title: String = second as String
                @Suppress("UNCHECKED_CAST")
                val actioner: (Any?) -> Any? = third as (Any?) -> Any?
                imageView.postDelayed(
                        PostedImageRunnable(imageView, title, arg as Drawable, actioner, 1), 50
                )
                return Unit
            }
            else -> {
                // Any mode other than 2 builds an error dialog; first may carry a ready-made
                // message.
                var message = first as String?
                val appInfo = second as AppInfo?
                val ctx: Context = third as Context
                val builder = arg as MaterialAlertDialogBuilder
                builder.titleRes(R.string.error)

                // A given message wins. Otherwise the direct-apply text is formatted with
                // appInfo's display name and this app's name. If appInfo or its name is null, the
                // coming-soon text is used instead.
                if (message == null) {
                    val name = appInfo?.getDisplayName()
                    message = if (name == null) {
                        null
                    } else {
                        ContextUtils.getFormattedString(
                                ctx,
                                dev.ralvirex.blueprint.R.string.direct_apply_not_supported,
                                name,
                                ContextUtils.getAppName(ctx)
                        )
                    }
                    if (message == null) {
                        message = ctx.getString(dev.ralvirex.blueprint.R.string.coming_soon)
                    }
                }

                builder.message(message)
                builder.positiveButton(android.R.string.ok, ByteHexMapper(17))
                // The configured builder is returned to the caller.
                return builder
            }
        }
    }
}
