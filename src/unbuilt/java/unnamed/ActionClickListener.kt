// The kinds of ActionClickListener.kt (built in src/main/java) that no built job reaches: 0 (a
// snackbar's apply action on a ConfigurableActivity that is in no file), 3 (icon taps, its
// SelectionItem in no file) and 4 (an older widget popup's option click; the current
// PopupConfigActivity has no onOptionClick). Nothing constructs these kinds.
package unnamed

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.app.dashboard.glassify.widgets.PopupConfigActivity
import com.google.android.material.snackbar.Snackbar
import dev.ralvirex.blueprint.ui.activities.BlueprintActivity
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.ui.activities.ViewerActivity
import java.io.File
import java.util.Locale

/**
 * Each kind casts first, second and third to its own types; a mismatch throws ClassCastException.
 */
class ActionClickListener(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) { when (kind) {
        0 -> { val toggle = first as ToggleHolder; val activity = second as ConfigurableActivity; val snackbar = third as Snackbar
            if (toggle.enabled) activity.applyChanges() else {
                // the value is only read here, its result is not used
                activity.storedValue.value as String
            }; snackbar.b(3) }
        3 -> (first as Function2<SelectionItem, Drawable?, Unit>).invoke(second as SelectionItem, third as Drawable?)
        4 -> PopupConfigActivity.onOptionClick(first as PopupConfigActivity, second as Int?, third as String?, v)
        else -> throw NoWhenBranchMatchedException()
    } }
}
