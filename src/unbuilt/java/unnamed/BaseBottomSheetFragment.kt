/*
 * Base bottom sheet whose subclasses supply their content through getContentView. The final
 * setupDialog installs that view, adjusts the sheet's behavior, registers the shared callback, and
 * clears an ancestor's background once the dialog is shown.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    open fun getContentView(): View? = null
    val bottomSheetCallback = SheetCallback(this)
    final override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = getContentView()
        // A null view leaves the dialog alone, and the behavior chain below then yields nothing.
        contentView?.let(dialog::setContentView)
        ((contentView?.parent as? View)?.layoutParams as? BehaviorLayoutParams)?.behavior
            ?.let { it as? BottomSheetBehavior<*> }
            ?.apply {
                c = -1
                ae = null
                // The contains check stops the callback from being registered twice if setup runs
                // again.
                if (!callbacks.contains(bottomSheetCallback))
                    callbacks.add(bottomSheetCallback)
            }
        // Calls getContentView again when the dialog is shown and climbs five parents up; if any
        // level is missing, nothing is changed.
        dialog.setOnShowListener { getContentView()?.parent?.parent?.parent?.parent?.parent?.let {
                (it as? View)?.background = null
            } }
    }
}
