/*
 * Packs three untyped values and a mode number into a one-argument function, so it can be passed
 * where a callback taking a Snackbar or a dialog builder is expected. invoke casts the stored
 * values to the types the chosen mode needs and applies them to its argument. Mode 0 may add an
 * open action to a Snackbar and returns Unit. Mode 1 fills in a MaterialAlertDialogBuilder and
 * returns it.
 */
package unnamed

import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import dev.ralvirex.frames.R
import dev.ralvirex.frames.ui.activities.ViewerActivity
import java.io.File

internal class MultiActionLambda(
        @JvmField val first: Any?,
        @JvmField val second: Any?,
        @JvmField val third: Any?,
        @JvmField val mode: Int
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (mode) {
            0 -> {
                val uri = first as Uri?
                val activity = second as ViewerActivity
                val file = third as File
                val snackbar: Snackbar = arg as Snackbar
                // With a null uri the snackbar keeps no action, but the casts above still run, so
                // second and third must still have their expected types.
                if (uri != null) {
                    snackbar.setAction(
                            R.string.open,
                            ActionClickListener(
                                    activity,
                                    uri,
                                    file,
                                    1
                            )
                    )
                }
                return Unit
            }
            1 -> {
                val title = first as String
                val adapter = second as PairAdapter
                val positiveText = third as String
                val builder: MaterialAlertDialogBuilder = arg as MaterialAlertDialogBuilder
                AppUtils.setTitle(builder, title)
                AppUtils.setAdapter(builder, adapter)
                val onClick = ByteHexMapper(11)
                // The button index is ignored; only the dialog is passed to onClick.
                builder.setPositiveButton(positiveText) { dialog, _ -> onClick(dialog) }
                return builder
            }
            // Modes 2 and else are out of the build (src/unbuilt).
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
