package unnamed

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

/**
 * Shows the view; with animate it fades in from transparent.
 */
fun View.visible(animate: Boolean) {
    visibility = View.VISIBLE
    if (animate) {
        alpha = 0f
        animate().alpha(1f)
    }
}
