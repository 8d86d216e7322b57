/*
 * Shows Material snackbars by walking up from a view to a host layout, then styling the message
 * and action from theme colors. showSnackbarWithDefaults turns a string resource into text and
 * calls showSnackbar. showSnackbar dismisses any snackbar the activity already holds when it is a
 * BaseActivity, then hands the first child of the content frame to makeSnackbar. makeSnackbar
 * picks the parent, builds the snackbar, runs the caller's config block, applies colors, and shows
 * the snackbar unless it is already shown or queued.
 */
package unnamed

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout

fun Activity.showSnackbar(
    text: CharSequence,
    @BaseTransientBottomBar.Duration duration: Int,
    @IdRes anchorId: Int,
    config: Snackbar.() -> Unit
): Snackbar? {
    // Any exception from dismissing the old snackbar is ignored, so the new one is still built and
    // shown.
    try {
        (this as? BaseActivity)?.snackbar?.dismiss()
    } catch (e: Exception) {
    }
    // Yields null when the content view is not a ViewGroup or has no first child.
    return (findViewById<View>(android.R.id.content) as? ViewGroup)
        ?.getChildAt(0)
        ?.makeSnackbar(text, duration, anchorId, config)
}

fun Activity.showSnackbarWithDefaults(
    @StringRes textRes: Int,
    @BaseTransientBottomBar.Duration duration: Int = Snackbar.LENGTH_SHORT,
    @IdRes anchorId: Int
) = showSnackbar(getString(textRes), duration, anchorId) {}

// Builds a snackbar attached to the closest suitable parent of this view
fun View.makeSnackbar(
    text: CharSequence,
    @BaseTransientBottomBar.Duration duration: Int,
    @IdRes anchorId: Int,
    config: Snackbar.() -> Unit
): Snackbar {
    // A CoordinatorLayout ends the walk at once, and so does the FrameLayout with the content id.
    // Other FrameLayouts are remembered while the walk goes on, so the highest one found wins. For
    // example, a view inside a plain FrameLayout inside the content frame ends on the content
    // frame.
    var target: ViewGroup? = null
    var parent: View? = this
    do {
        if (parent is CoordinatorLayout) {
            target = parent
            break
        }
        if (parent is FrameLayout) {
            if (parent.id == android.R.id.content) {
                target = parent
                break
            }
            target = parent
        }
        parent = parent?.parent as? View
    } while (parent != null)
    // Reached when no CoordinatorLayout or FrameLayout lies on the path up from this view, this
    // view included.
    if (target == null) throw IllegalArgumentException(
        "No suitable parent found from the given view. " +
                "Please provide a valid view."
    )
    // Material's Snackbar.make inflates the content layout and builds the snackbar on the target.
    val snackbar = Snackbar.make(target, text, duration)
    // The first child of the snackbar view is cast to SnackbarContentLayout both here and when the
    // action color is set.
    val baseSnackbar = snackbar.view as ViewGroup
    (baseSnackbar.getChildAt(0) as SnackbarContentLayout).messageView.text = text
    snackbar.duration = duration
    // An anchor id that no view has is ignored, so the snackbar keeps its default place.
    try {
        snackbar.setAnchorView(anchorId)
    } catch (e: Exception) {
    }
    // The lookup is null-safe, so a layout without the text id skips the line limit and text
    // color.
    val snackText: TextView? by lazy { baseSnackbar.findViewById<TextView>(R.id.snackbar_text) }
    snackText?.maxLines = 3
    // Config runs before the colors below, so the theme colors replace any background, action or
    // message color set inside config.
    config(snackbar)
    val colorAccent = context.themeColorAttr(R.attr.colorSecondary, context.color(ColorRes.accent))
    val colorToolbar = context.themeColorAttr(R.attr.colorSurface, context.color(ColorRes.surface))
    val colorToolbarText = context.themeColorAttr(R.attr.colorOnSurface, context.color(ColorRes.onSurface))
    // Each color falls back through a chain: an app attribute, then a Material attribute, then a
    // ColorRes value. The snackbar button color, for example, uses colorSecondary when unset, and
    // ColorRes.accent when that is unset too.
    val buttonColor = context.themeColorAttr(unnamed.R.attr.snackbarButtonColor, colorAccent)
    val backgroundColor = context.themeColorAttr(unnamed.R.attr.snackbarBackgroundColor, colorToolbar)
    val textColor = context.themeColorAttr(unnamed.R.attr.snackbarTextColor, colorToolbarText)
    (baseSnackbar.getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(buttonColor)
    baseSnackbar.backgroundTintList = ColorStateList.valueOf(backgroundColor)
    snackText?.setTextColor(textColor)
    // Guards against calling show a second time when config already showed the snackbar.
    if (!snackbar.isShownOrQueued) {
        snackbar.show()
    }
    return snackbar
}
