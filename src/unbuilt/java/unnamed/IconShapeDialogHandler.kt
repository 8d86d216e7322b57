/*
 * Dialog callback for choosing the icon shape stored under icon_shape. With kind 0 it sets up the
 * builder: a title, a single-choice list with the stored shape preselected, and an OK button that
 * runs kind 1. Any other kind saves the checked position and reloads icons only when it differs
 * from the stored shape, then dismisses the dialog; for example, stored 0 and checked 2 writes 2.
 */
package unnamed

import android.content.DialogInterface
import android.widget.AbsListView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dev.ralvirex.blueprint.R
import dev.ralvirex.blueprint.ui.activities.IconsCategoryActivity

class IconShapeDialogHandler(val activity: IconsCategoryActivity, val kind: Int) : (Any?) -> Any? {

	override fun invoke(it: Any?): Any? {
		return when (kind) {
			0 -> {
				val builder = it as MaterialAlertDialogBuilder
				AppUtils.setTitle(builder, R.string.icon_shape)
				AppUtils.setSingleChoiceItems(builder, R.array.icon_shapes_options,
					activity.preferences.value.sharedPreferences.getInt("icon_shape", 0),
					ShapeOptionListener(3))
				AppUtils.setPositiveButton(builder, android.R.string.ok, IconShapeDialogHandler(activity, 1))
				builder
			}

			else -> {
				val dialog = it as DialogInterface
				val listView: AbsListView? = (dialog as? DashboardDialog)?.controller?.listView
				if ((listView?.checkedItemCount ?: 0) > 0) {
					val oldShape = activity.preferences.value.sharedPreferences.getInt("icon_shape", 0)
					val newShape = listView?.checkedItemPosition ?: -1
					if (newShape != oldShape) {
						activity.preferences.value.editor.putInt("icon_shape", newShape).apply()
						activity.icons.value.reload()
					}
				}
				dialog.dismiss()
				Unit
			}
		}
	}

}
