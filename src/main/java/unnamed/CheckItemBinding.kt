package unnamed

import android.view.View

/**
 * The views of one settings row (layout app_check_item_layout): its switch and its title. The
 * kind tells the binding apart from the other merged bindings; CheckboxItemView passes 6.
 */
class CheckItemBinding(
    val kind: Int,
    val checkSwitch: View,
    val titleText: View
)
