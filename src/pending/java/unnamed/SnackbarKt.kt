package unnamed

import android.app.Activity
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout

fun Activity.showSnackbar(
    text: String,
    @Snackbar.Duration duration: Int,
    @BaseTransientBottomBar.AnimationMode animationMode: Int,
    config: Snackbar.() -> Unit
): Snackbar? {
    // Any exception from the current snackbar call is swallowed, so a new snackbar is still shown.
    try {
        (this as? BaseActivity)?.currentSnackbar?.b(3)
    } catch (e: Exception) {
    }
    // Anchors on the first child of the content view. Returns null if the content view is not a
    // ViewGroup or has no child.
    return (findViewById<View>(android.R.id.content) as? ViewGroup)
        ?.getChildAt(0)
        ?.makeSnackbar(text, duration, animationMode, config)
}

fun Activity.showSnackbarWithDefaults(
    @StringRes textRes: Int,
    @Snackbar.Duration duration: Int = Snackbar.LENGTH_SHORT,
    @BaseTransientBottomBar.AnimationMode animationMode: Int
) = showSnackbar(string(textRes), duration, animationMode) {}

// Builds a snackbar attached to the closest suitable parent of this view
fun View.makeSnackbar(
    text: CharSequence,
    @Snackbar.Duration duration: Int,
    @BaseTransientBottomBar.AnimationMode animationMode: Int,
    config: Snackbar.() -> Unit
): Snackbar {
    var target: ViewGroup? = null
    var parent: View? = this
    // Walks up the ancestors. A CoordinatorLayout or the content FrameLayout ends the walk. Any
    // other FrameLayout is kept as a fallback, and a higher one replaces a lower one.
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
    // Thrown when no ancestor is a CoordinatorLayout or FrameLayout.
    if (target == null) throw IllegalArgumentException(
        "No suitable parent found from the given view. " +
                "Please provide a valid view."
    )
    val targetContext = target.context
    val inflater = LayoutInflater.from(targetContext)
    val ta = targetContext.obtainStyledAttributes(Snackbar.ad)
    val snackbarTextId = ta.getResourceId(0, -1)
    val actionTextId = ta.getResourceId(1, -1)
    ta.recycle()
    // -1 marks an unresolved attribute. The mtrl layout is used only when both attributes resolve.
    val content = if (snackbarTextId != -1 && actionTextId != -1)
        inflater.inflate(R.layout.mtrl_layout_snackbar_include, target, false) as SnackbarContentLayout
    else
        inflater.inflate(R.layout.design_layout_snackbar_include, target, false) as SnackbarContentLayout
    val snackbar = Snackbar(targetContext, target, content, content)
    val baseSnackbar = snackbar.i
    (baseSnackbar.getChildAt(0) as SnackbarContentLayout).messageView.text = text
    snackbar.k = duration
    // A failure setting the animation mode is ignored, so the snackbar keeps its default.
    try {
        snackbar.g(animationMode)
    } catch (e: Exception) {
    }
    val snackText: TextView? by lazy { baseSnackbar.findViewById<TextView>(R.id.snackbar_text) }
    snackText?.maxLines = 3
    // Runs before the colours below, so any text, action or background colour set in config is
    // overwritten.
    config(snackbar)
    val colorAccent = context.themeColorAttr(R.attr.colorSecondary, context.color(ColorRes.accent))
    val colorToolbar = context.themeColorAttr(R.attr.colorSurface, context.color(ColorRes.surface))
    val colorToolbarText = context.themeColorAttr(R.attr.colorOnSurface, context.color(ColorRes.onSurface))
    // Each snackbar theme attribute falls back to a theme colour, which in turn falls back to an
    // app colour.
    val butColor = context.themeColorAttr(ColorAttr.snackbarButtonColor, colorAccent)
    val bgrndColor = context.themeColorAttr(ColorAttr.snackbarBackgroundColor, colorToolbar)
    val txtColor = context.themeColorAttr(ColorAttr.snackbarTextColor, colorToolbarText)
    (baseSnackbar.getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(butColor)
    baseSnackbar.backgroundTintList = ColorStateList.valueOf(bgrndColor)
    snackText?.setTextColor(txtColor)
    if (!snackbar.d()) {
        snackbar.k()
    }
    return snackbar
}
