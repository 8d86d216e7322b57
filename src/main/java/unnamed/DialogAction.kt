package unnamed

import android.content.DialogInterface

/**
 * Dialog button actions; kind picks which. In the request-fixes dialog, kind 6 is Submit, whose
 * work the activity gives the button once the dialog is shown (so that notes that fail the check
 * keep the dialog open), and kind 16 is Cancel, which closes it.
 */
class DialogAction(val kind: Int) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        when (kind) {
            6 -> Unit
            16 -> dialog.dismiss()
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
