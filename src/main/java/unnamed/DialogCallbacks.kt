package unnamed

import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Dialog contents; kind picks which. Kind 0 is the progress dialog shown while a purchase is
 * credited: a "please wait" message that only the app closes.
 */
class DialogCallbacks(val kind: Int) : (MaterialAlertDialogBuilder) -> MaterialAlertDialogBuilder {
    override fun invoke(builder: MaterialAlertDialogBuilder): MaterialAlertDialogBuilder = when (kind) {
        0 -> builder.setMessage(com.zennolix.app.glassifypro.R.string.please_wait).setCancelable(false)
        else -> throw NoWhenBranchMatchedException()
    }
}
