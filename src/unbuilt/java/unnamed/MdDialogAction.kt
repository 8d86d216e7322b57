/*
 * Callback whose kind picks the work: kind 0 lets action adjust a MaterialAlertDialogBuilder, then
 * adds an OK button; other kinds pass a Drawable to action and return Unit.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class MdDialogAction(
    private val kind: Int,
    private val action: ((Any?) -> Any?)?
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        return when (kind) {
            0 -> {
                val dialog = p as MaterialAlertDialogBuilder
                // Kind 0 needs a non-null action that returns a builder, else it throws.
                val builder = action!!.invoke(dialog) as MaterialAlertDialogBuilder
                DialogUtils.setPositiveButton(builder, android.R.string.ok, DialogCallbacks(8))
                builder
            }
            else -> {
                val drawable = p as Drawable?
                action?.invoke(drawable)
                Unit
            }
        }
    }
}
