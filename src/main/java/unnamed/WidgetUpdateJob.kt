/*
 * Redraws one app widget by choosing one of six paths from an integer variant. Each path casts the
 * shared widget object to the matching class and fills a RemoteViews layout, then sends it to
 * AppWidgetManager. Every path runs the same order of steps: load the per-widget config, check the
 * status and stop early with a status layout, build the layout, reload date data when the offset
 * check fails, then set listeners, content, date text, sizes and images. The paths differ only in
 * layout resource, size numbers, weekday-image arguments and, in the last one, a load callback.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.app.dashboard.glassify.widgets.BaseWidget
import com.app.dashboard.glassify.widgets.DayLgAr
import com.app.dashboard.glassify.widgets.DayLgArB
import com.app.dashboard.glassify.widgets.DayLgEn
import com.app.dashboard.glassify.widgets.DaySmAr
import com.app.dashboard.glassify.widgets.DaySmEn
import com.app.dashboard.glassify.widgets.TimeWdg
import kotlinx.coroutines.CoroutineScope

/**
 * variant must agree with the concrete class of widget: 0 DayLgAr, 1 DayLgArB, 2 DayLgEn, 3
 * DaySmAr, 4 DaySmEn, any other value TimeWdg, or the cast in execute throws ClassCastException.
 */
class WidgetUpdateJob(
    private val variant: Int,
    private val widgetId: Int,
    private val context: Context,
    private val widget: BaseWidget,
    private val appWidgetManager: AppWidgetManager
) {
    /**
     * The scope is never launched into; only its runtime class name is used, as the third argument
     * to WidgetConfigStore.load.
     */
    suspend fun execute(scope: CoroutineScope) {
        when (variant) {
            0 -> {
                // An unchecked cast, so a widget of another class throws here before any config is
                // loaded.
                val w = widget as DayLgAr
                val config = WidgetConfigStore.load(widgetId, context, scope.javaClass.name)
                val status = w.getWidgetStatus(context)
                // Any status other than ACTIVE shows the status layout and returns, so no
                // RemoteViews is built and updateAppWidget below is skipped.
                if (status != ActiveStatus.ACTIVE) { w.showStatusLayout(context, appWidgetManager, widgetId, status); return }
                val rv = RemoteViews(context.packageName, R.layout.wdg_day_lg_ar)
                // loadDataTime runs only when isValid returns false for this config's hijriOffSet;
                // no callback is passed, so this branch pushes the widget once, below, whatever
                // the load does.
                if (!WidgetConfigStore.isValid(context, config.hijriOffSet)) w.loadDataTime(context, config.hijriOffSet)
                // widgetId is passed for two separate parameters of initListeners.
                w.initListeners(rv, context, widgetId, widgetId, config)
                w.updateView(rv, config, context)
                w.updateDateTime(rv, context, arrayOf(IdResources.tvD1, IdResources.tvDD1, IdResources.tvD2, IdResources.tvDD2, IdResources.tvD3, IdResources.tvDD3), config, config.isArabic)
                // Each pair maps a view id to a number. Large Arabic layouts use 20 for the six
                // date texts and the divider and 40 for the image container.
                w.updateSizes(rv, context, arrayOf(IdResources.tvD1 to 20, IdResources.tvDD1 to 20, IdResources.tvD2 to 20, IdResources.tvDD2 to 20, IdResources.tvD3 to 20, IdResources.tvDD3 to 20, IdResources.divider to 20), arrayOf(IdResources.imgContainer to 40), config)
                w.loadLocalWeekdayInto(rv, IdResources.imgDay, true, true)
                // Comes last so that every change made to rv above reaches the widget in one
                // update.
                appWidgetManager.updateAppWidget(widgetId, rv)
            }
            1 -> {
                // Identical to branch 0, including the wdg_day_lg_ar layout, except for the extra
                // "b" argument passed to loadLocalWeekdayInto.
                val w = widget as DayLgArB
                val config = WidgetConfigStore.load(widgetId, context, scope.javaClass.name)
                val status = w.getWidgetStatus(context)
                if (status != ActiveStatus.ACTIVE) { w.showStatusLayout(context, appWidgetManager, widgetId, status); return }
                val rv = RemoteViews(context.packageName, R.layout.wdg_day_lg_ar)
                if (!WidgetConfigStore.isValid(context, config.hijriOffSet)) w.loadDataTime(context, config.hijriOffSet)
                w.initListeners(rv, context, widgetId, widgetId, config)
                w.updateView(rv, config, context)
                w.updateDateTime(rv, context, arrayOf(IdResources.tvD1, IdResources.tvDD1, IdResources.tvD2, IdResources.tvDD2, IdResources.tvD3, IdResources.tvDD3), config, config.isArabic)
                w.updateSizes(rv, context, arrayOf(IdResources.tvD1 to 20, IdResources.tvDD1 to 20, IdResources.tvD2 to 20, IdResources.tvDD2 to 20, IdResources.tvD3 to 20, IdResources.tvDD3 to 20, IdResources.divider to 20), arrayOf(IdResources.imgContainer to 40), config)
                w.loadLocalWeekdayInto(rv, IdResources.imgDay, true, true, "b")
                appWidgetManager.updateAppWidget(widgetId, rv)
            }
            2 -> {
                // Large English uses its own layout, wdg_day_lg_en, and the number 19 instead of
                // 20 for the text and divider sizes.
                val w = widget as DayLgEn
                val config = WidgetConfigStore.load(widgetId, context, scope.javaClass.name)
                val status = w.getWidgetStatus(context)
                if (status != ActiveStatus.ACTIVE) { w.showStatusLayout(context, appWidgetManager, widgetId, status); return }
                val rv = RemoteViews(context.packageName, R.layout.wdg_day_lg_en)
                if (!WidgetConfigStore.isValid(context, config.hijriOffSet)) w.loadDataTime(context, config.hijriOffSet)
                w.initListeners(rv, context, widgetId, widgetId, config)
                w.updateView(rv, config, context)
                w.updateDateTime(rv, context, arrayOf(IdResources.tvD1, IdResources.tvDD1, IdResources.tvD2, IdResources.tvDD2, IdResources.tvD3, IdResources.tvDD3), config, config.isArabic)
                w.updateSizes(rv, context, arrayOf(IdResources.tvD1 to 19, IdResources.tvDD1 to 19, IdResources.tvD2 to 19, IdResources.tvDD2 to 19, IdResources.tvD3 to 19, IdResources.tvDD3 to 19, IdResources.divider to 19), arrayOf(IdResources.imgContainer to 40), config)
                // Across branches, the first flag is true for the large layouts and false for the
                // small ones, and the second is true only for the Arabic ones; here it is large
                // English, so true then false.
                w.loadLocalWeekdayInto(rv, IdResources.imgDay, true, false)
                appWidgetManager.updateAppWidget(widgetId, rv)
            }
            3 -> {
                // Small Arabic keeps the text sizes of branch 0 but gives the image container 60
                // instead of 40.
                val w = widget as DaySmAr
                val config = WidgetConfigStore.load(widgetId, context, scope.javaClass.name)
                val status = w.getWidgetStatus(context)
                if (status != ActiveStatus.ACTIVE) { w.showStatusLayout(context, appWidgetManager, widgetId, status); return }
                val rv = RemoteViews(context.packageName, R.layout.wdg_day_sm_ar)
                if (!WidgetConfigStore.isValid(context, config.hijriOffSet)) w.loadDataTime(context, config.hijriOffSet)
                w.initListeners(rv, context, widgetId, widgetId, config)
                w.updateView(rv, config, context)
                w.updateDateTime(rv, context, arrayOf(IdResources.tvD1, IdResources.tvDD1, IdResources.tvD2, IdResources.tvDD2, IdResources.tvD3, IdResources.tvDD3), config, config.isArabic)
                w.updateSizes(rv, context, arrayOf(IdResources.tvD1 to 20, IdResources.tvDD1 to 20, IdResources.tvD2 to 20, IdResources.tvDD2 to 20, IdResources.tvD3 to 20, IdResources.tvDD3 to 20, IdResources.divider to 20), arrayOf(IdResources.imgContainer to 60), config)
                w.loadLocalWeekdayInto(rv, IdResources.imgDay, false, true)
                appWidgetManager.updateAppWidget(widgetId, rv)
            }
            4 -> {
                // Small English combines the 19 text size of branch 2 with the 60 container value
                // of branch 3, and passes false, false for the weekday image.
                val w = widget as DaySmEn
                val config = WidgetConfigStore.load(widgetId, context, scope.javaClass.name)
                val status = w.getWidgetStatus(context)
                if (status != ActiveStatus.ACTIVE) { w.showStatusLayout(context, appWidgetManager, widgetId, status); return }
                val rv = RemoteViews(context.packageName, R.layout.wdg_day_sm_en)
                if (!WidgetConfigStore.isValid(context, config.hijriOffSet)) w.loadDataTime(context, config.hijriOffSet)
                w.initListeners(rv, context, widgetId, widgetId, config)
                w.updateView(rv, config, context)
                w.updateDateTime(rv, context, arrayOf(IdResources.tvD1, IdResources.tvDD1, IdResources.tvD2, IdResources.tvDD2, IdResources.tvD3, IdResources.tvDD3), config, config.isArabic)
                w.updateSizes(rv, context, arrayOf(IdResources.tvD1 to 19, IdResources.tvDD1 to 19, IdResources.tvD2 to 19, IdResources.tvDD2 to 19, IdResources.tvD3 to 19, IdResources.tvDD3 to 19, IdResources.divider to 19), arrayOf(IdResources.imgContainer to 60), config)
                w.loadLocalWeekdayInto(rv, IdResources.imgDay, false, false)
                appWidgetManager.updateAppWidget(widgetId, rv)
            }
            else -> {
                // Reached for every variant outside 0 to 4, negative values included.
                val w = widget as TimeWdg
                val config = WidgetConfigStore.load(widgetId, context, scope.javaClass.name)
                val status = w.getWidgetStatus(context)
                if (status != ActiveStatus.ACTIVE) { w.showStatusLayout(context, appWidgetManager, widgetId, status); return }
                val rv = RemoteViews(context.packageName, R.layout.wdg_time)
                if (!WidgetConfigStore.isValid(context, config.hijriOffSet)) {
                    // This is the only branch that gives loadDataTime a callback. The callback
                    // carries the widget, manager, id and the value 0, so the load can act on this
                    // widget after it finishes.
                    w.loadDataTime(context, config.hijriOffSet, WidgetLoadCallback(w, context, appWidgetManager, widgetId, 0))
                }
                w.initListeners(rv, context, widgetId, widgetId, config)
                w.updateView(rv, config, context)
                w.updateDateTime(rv, context, arrayOf(IdResources.tvD1, IdResources.tvDD1, IdResources.tvD2, IdResources.tvDD2, IdResources.tvD3, IdResources.tvDD3), config, config.isArabic)
                // Instead of imgContainer, the second array sizes tvTimer with 100; this branch
                // loads no weekday image.
                w.updateSizes(rv, context, arrayOf(IdResources.tvD1 to 19, IdResources.tvDD1 to 19, IdResources.tvD2 to 19, IdResources.tvDD2 to 19, IdResources.tvD3 to 19, IdResources.tvDD3 to 19, IdResources.divider to 19), arrayOf(IdResources.tvTimer to 100), config)
                // Like the other branches, it sends rv without waiting for the callback passed to
                // loadDataTime above.
                appWidgetManager.updateAppWidget(widgetId, rv)
            }
        }
    }
}
