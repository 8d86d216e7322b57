package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.dashboard.glassify.views.CheckboxItemView
import com.app.dashboard.glassify.views.StepperView

/**
 * The views of the widget settings popup (layout activity_popup_config).
 */
class PopupBinding(
    val root: LinearLayout,
    val arabic: CheckboxItemView,
    val btnColor: RelativeLayout,
    val btnHijriDecrement: ImageView,
    val btnHijriIncrement: ImageView,
    val colorIndicator: ImageView,
    val dateButton: CheckboxItemView,
    val dualButton: CheckboxItemView,
    val hijriButton: CheckboxItemView,
    val size1: StepperView,
    val size2: StepperView,
    val spacer: View,
    val tvHijriOffsetValue: TextView
)
