// Part of SnackbarKt.kt (built in src/main/java): the body of Material's Snackbar.make that
// makeSnackbar carried inline, with the library's private members (the content-style attributes,
// the private constructor, the view and duration fields). The built makeSnackbar calls
// Snackbar.make, which does this work.
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout

fun makeSnackbarInline(target: ViewGroup, text: CharSequence, duration: Int, animationMode: Int) {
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
    snackbar.k = duration
    // A failure setting the animation mode is ignored, so the snackbar keeps its default.
    try {
        snackbar.g(animationMode)
    } catch (e: Exception) {
    }
}
