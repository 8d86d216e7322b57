package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dev.ralvirex.frames.R
import dev.ralvirex.frames.ui.activities.ViewerActivity

/**
 * The viewer's "apply to" dialog: home screen, lock screen, both, or another app. Apply hands the
 * checked option to ActionLambda kind 15, which queues the apply work.
 */
class ImageDialogHost : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.apply_to)
            .setSingleChoiceItems(R.array.wallpaper_apply_options, -1, null)
            .setPositiveButton(R.string.apply) { dialog, _ ->
                val list = (dialog as AlertDialog).listView
                // The applying progress shows for the options that set the wallpaper here.
                if (list.checkedItemCount > 0 && list.checkedItemPosition != 3) {
                    (activity as? ViewerActivity)?.applyingDialog?.value?.show()
                }
                ActionLambda(15, this).invoke(null)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    fun dismissDialog() {
        dismiss()
    }
}
