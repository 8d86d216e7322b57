package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.app.dashboard.glassify.widgets.BaseWidget

/**
 * Handed to BaseWidget.loadDataTime by the time widget: once the date models are saved, that
 * widget is drawn again with them. Kind 0 is the only kind.
 */
class WidgetLoadCallback(
    private val widget: BaseWidget,
    private val context: Context,
    private val appWidgetManager: AppWidgetManager,
    private val appWidgetId: Int,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        widget.updateAppWidget(context, appWidgetManager, appWidgetId)
    }
}
