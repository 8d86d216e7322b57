package unnamed

import com.app.dashboard.glassify.models.WidgetConfig
import com.app.dashboard.glassify.widgets.PopupColorConfigActivity
import com.skydoves.colorpickerview.listeners.ColorListener

/**
 * The colour popup's picker listener: a colour the user picks becomes the widget's tint, is saved
 * and the widget is redrawn. The config is handed in twice by the caller; both are the same.
 */
class ColorPickerListener(
    private val config: WidgetConfig,
    private val activity: PopupColorConfigActivity,
    private val key: Int?,
    private val savedConfig: WidgetConfig,
    private val clazzName: String?
) : ColorListener {
    override fun onColorSelected(color: Int, fromUser: Boolean) {
        if (!fromUser || key == null) return
        config.colorTint = color
        WidgetConfigStore.saveConfig(activity, key, savedConfig)
        activity.updateWidget(clazzName, key)
    }
}
