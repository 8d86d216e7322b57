package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.app.dashboard.glassify.models.WidgetConfig
import com.app.dashboard.glassify.widgets.BaseWidget
import com.app.dashboard.glassify.widgets.DayLgAr
import com.app.dashboard.glassify.widgets.DayLgArB
import com.app.dashboard.glassify.widgets.DayLgEn
import com.app.dashboard.glassify.widgets.DaySmAr
import com.app.dashboard.glassify.widgets.DaySmEn
import com.app.dashboard.glassify.widgets.TimeWdg
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The widgets' settings and the date models they draw. Each widget's WidgetConfig is kept as Gson
 * JSON in the "widget_configs" preferences under its widget id (as RemoteContentFetcher.loadWidgetConfig
 * reads it); the date models of today, one per Hijri offset -2..2, are kept in memory.
 */
object WidgetConfigStore {

    private const val PREFS = "widget_configs"

    private val providers = listOf(
        DayLgAr::class.java, DayLgArB::class.java, DayLgEn::class.java,
        DaySmAr::class.java, DaySmEn::class.java, TimeWdg::class.java
    )

    val dataModels: MutableMap<Int, WidgetModel> = ConcurrentHashMap()
    val timestamps: MutableMap<Int, Long> = ConcurrentHashMap()
    val busy = AtomicBoolean(false)

    fun currentModel(): WidgetModel? = dataModels[0]

    fun modelAt(offset: Int): WidgetModel? = dataModels[offset]

    /**
     * True when the model for this Hijri offset exists and was made today.
     */
    fun isValid(context: Context, hijriOffset: Int): Boolean {
        val savedAt = timestamps[hijriOffset] ?: return false
        if (modelAt(hijriOffset) == null) return false
        val saved = Calendar.getInstance().apply { timeInMillis = savedAt }
        val now = Calendar.getInstance()
        return saved.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            saved.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * The stored config of this widget, or a new one with the defaults when none is stored.
     */
    fun load(widgetId: Int, context: Context, className: String): WidgetConfig {
        val json = prefs(context).getString(widgetId.toString(), null)
        val stored = json?.let {
            try {
                Gson().fromJson(it, WidgetConfig::class.java)
            } catch (e: JsonParseException) {
                null
            }
        }
        return stored ?: WidgetConfig(widgetId = widgetId, clazzName = className)
    }

    fun getConfig(widgetId: Int, context: Context, className: String): WidgetConfig =
        load(widgetId, context, className)

    fun save(context: Context, widgetId: Int, config: WidgetConfig) {
        prefs(context).edit().putString(widgetId.toString(), Gson().toJson(config)).apply()
    }

    fun saveConfig(context: Context, widgetId: Int, config: WidgetConfig) {
        save(context, widgetId, config)
    }

    fun removeWidget(context: Context, widgetId: Int) {
        prefs(context).edit().remove(widgetId.toString()).commit()
    }

    /**
     * Moves each stored config from its old widget id to the new id at the same index.
     */
    fun migrateIdsBlocking(context: Context, oldIds: IntArray, newIds: IntArray, className: String) {
        val prefs = prefs(context)
        val editor = prefs.edit()
        for (index in oldIds.indices) {
            if (index >= newIds.size) break
            if (!prefs.contains(oldIds[index].toString())) continue
            val config = load(oldIds[index], context, className)
            config.widgetId = newIds[index]
            editor.remove(oldIds[index].toString())
            editor.putString(newIds[index].toString(), Gson().toJson(config))
        }
        editor.commit()
    }

    /**
     * The placed widgets: provider class name to its widget ids, for each provider with any.
     */
    fun getPlacedWidgets(context: Context): Map<String, IntArray> {
        val manager = AppWidgetManager.getInstance(context)
        return providers.associate { it.name to manager.getAppWidgetIds(ComponentName(context, it)) }
            .filterValues { it.isNotEmpty() }
    }

    /**
     * Draws every placed widget again, each by its own provider.
     */
    fun performWidgetUpdate(context: Context) {
        for ((className, ids) in getPlacedWidgets(context)) {
            val provider = Class.forName(className).getDeclaredConstructor().newInstance() as BaseWidget
            provider.updateWidgets(context, ids)
        }
    }
}

/**
 * The ids of all placed widgets of the app, whichever provider they belong to.
 */
fun Context.getActiveWidgetIds(): IntArray =
    WidgetConfigStore.getPlacedWidgets(this).values.flatMap { it.asList() }.toIntArray()

/**
 * The WidgetConfig a widget tap carries as JSON in its "config" extra, or null.
 */
fun Intent.widgetConfigFrom(): WidgetConfig? {
    val json = getStringExtra("config") ?: return null
    return try {
        Gson().fromJson(json, WidgetConfig::class.java)
    } catch (e: JsonParseException) {
        null
    }
}
