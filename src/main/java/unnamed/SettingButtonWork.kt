package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The work of the delayed settings-button alarm (PendingSettingButtonBroadcast): the widget's
 * buttons are hidden again, as the settings popups do when they close, and the widget is redrawn.
 * The continuation and kind are the caller's lambda plumbing and are not used.
 */
class SettingButtonWork(
    private val context: Context,
    private val widgetId: Int,
    private val receiverContext: Context,
    private val clazzName: String?,
    continuation: Continuation<*>?,
    kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val config = WidgetConfigStore.load(widgetId, context, clazzName ?: "")
        config.isViewHidden = true
        WidgetConfigStore.save(context, widgetId, config)
        if (clazzName == null) return
        receiverContext.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
            setClassName(receiverContext, clazzName)
            putExtra("clazzName", clazzName)
            putExtra("key", widgetId)
        })
    }
}
