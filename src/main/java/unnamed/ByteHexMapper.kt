package unnamed

import android.content.DialogInterface

/**
 * A dialog button's action. Kind 11 closes the dialog (the changelog's OK button).
 */
class ByteHexMapper(val kind: Int) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        when (kind) {
            11 -> dialog.dismiss()
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
