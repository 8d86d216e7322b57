/*
 * Runs when a dialog appears, with kind choosing the setup. Kind 0 styles a bottom sheet's
 * navigation bar and expands the sheet. Any other kind loads the IconDialog's app icon into its
 * icon view, with an optional pop-in animation, and then starts a background blur of that bitmap.
 * If the icon cannot be loaded, the icon dialog is dismissed instead.
 */
package unnamed

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogShowListener(
    private val target: SheetHost,
    private val kind: Int
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        if (kind == 0) {
            // target must be a BaseBottomSheetFragment for kind 0 and an IconDialog otherwise, or
            // the cast throws.
            val sheet = target as BaseBottomSheetFragment
            (dialog as? BottomSheetDialog)?.let { bottomSheetDialog ->
                bottomSheetDialog.window?.addFlags(Int.MIN_VALUE)
                // Black navigation bar; light-bar icons only when the color is not dark
                bottomSheetDialog.window?.navigationBarColor = Color.BLACK
                bottomSheetDialog.window?.let { window ->
                    val isDark = ColorHelpers.isDark(Color.BLACK)
                    val flags = window.decorView.systemUiVisibility
                    window.decorView.systemUiVisibility =
                        if (isDark) flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                        else flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }
            // Expansion uses sheet.hostDialog rather than the dialog passed in; a missing sheet
            // view skips it and exceptions are ignored.
            try {
                (sheet.hostDialog as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet)
                    ?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
            } catch (ignored: Exception) {
            }
        } else {
            val iconDialog = target as IconDialog
            iconDialog.app?.let { app ->
                val largeIcon = try {
                    val context = iconDialog.context
                    if (context != null) {
                        ContextUtils.getDrawable(context, app.icon)
                            ?.let { BodyUtils.splitDrawable(it, iconDialog.context).first as Drawable? }
                            ?.let { BodyUtils.toBitmap(it) }
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
                // With no bitmap the dialog is dismissed and no blur starts.
                if (largeIcon == null) {
                    iconDialog.dismissDialog(false, false)
                } else {
                    val nonResizedIconView = iconDialog.contentDialog?.findViewById<AppCompatImageView>(R.id.icon)
                    // The view starts at zero scale and alpha, then either animates to full over
                    // 250 ms after a 50 ms delay or is set to full at once when animations are
                    // off.
                    nonResizedIconView?.run {
                        scaleX = 0f
                        scaleY = 0f
                        alpha = 0f
                        setImageBitmap(largeIcon)
                        if (FragmentExtensions.preferences(iconDialog).animationsEnabled()) {
                            animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .alpha(1f)
                                .setStartDelay(50L)
                                .setDuration(250L)
                                .start()
                        } else {
                            scaleX = 1f
                            scaleY = 1f
                            alpha = 1f
                        }
                    }
                    try {
                        // The blur runs on AsyncTask's thread pool with 5 passed to BlurCallback;
                        // failures to start it are ignored.
                        val input = BlurInput(largeIcon)
                        val callback = BlurCallback(5, iconDialog)
                        BlurTask(input, callback).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            input.bitmap
                        )
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }
}
