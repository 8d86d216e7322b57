package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar

/**
 * The views of the colour popup (layout activity_color_config).
 */
class ActivityColorConfigBinding(
    val root: LinearLayout,
    val alphaSlideBar: BrightnessSlideBar,
    val btnReset: ImageView,
    val pickerView: ColorPickerView,
    val spacer: View
)
