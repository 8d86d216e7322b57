package unnamed

import android.content.Context
import androidx.annotation.StyleRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The dashboard's dialog builder: a Material alert dialog in the given theme.
 */
class DialogBuilder(context: Context, @StyleRes styleResId: Int) :
    MaterialAlertDialogBuilder(context, styleResId) {

    /**
     * Neither back nor a tap outside closes the dialog.
     */
    fun setNotCancelable(): DialogBuilder = apply { setCancelable(false) }
}
