package com.app.dashboard.glassify.widgets

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.UUID
import androidx.work.impl.WorkManagerImpl
import com.zennolix.app.glassifypro.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowBroadcastPendingResult
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The launcher's side of the widgets under Robolectric: binds a widget id to a provider and sends
 * the provider the broadcasts the system sends (enabled, update, deleted, disabled, restored).
 */
object WidgetHost {
    private var nextId = 100

    val app: Application get() = RuntimeEnvironment.getApplication()
    val manager: AppWidgetManager get() = AppWidgetManager.getInstance(app)
    private val shadow: ShadowAppWidgetManager get() = shadowOf(manager)

    /**
     * Runs what the system runs at process start from the manifest: the startup provider, which
     * initialises WorkManager. A WorkManager left from an earlier test is dropped first.
     */
    fun start() {
        // The libraries keep their instances in statics, which outlive the test's application.
        WorkManagerImpl.setDelegate(null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Places a widget of the provider as a launcher does, and returns its id. */
    fun place(provider: Class<out BaseWidget>): Int {
        val component = ComponentName(app, provider)
        val first = manager.getAppWidgetIds(component).isEmpty()
        val id = nextId++
        shadow.setAllowedToBindAppWidgets(true)
        check(manager.bindAppWidgetIdIfAllowed(id, component))
        val before = refreshWork().map { it.id }
        if (first) send(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED), component)
        send(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)), component)
        if (first) awaitRefreshWork(before)
        return id
    }

    fun refreshWork(): List<WorkInfo> =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("widget_data_refresh").get()

    /** Waits until a widget_data_refresh work enqueued after the given ones has run. */
    fun awaitRefreshWork(before: List<UUID>) {
        await("the widget_data_refresh work") {
            refreshWork().any { it.id !in before && it.state.isFinished }
        }
    }

    /** Removes a widget as the launcher does: the id is deleted, then the provider is told. */
    fun remove(provider: Class<out BaseWidget>, id: Int) {
        val component = ComponentName(app, provider)
        ReflectionHelpers.getField<MutableMap<Int, Any>>(shadow, "widgetInfos").remove(id)
        send(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), component)
        if (manager.getAppWidgetIds(component).isEmpty()) {
            send(Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED), component)
        }
    }

    /**
     * Delivers a system broadcast to the provider alone, as the system delivers an explicit intent.
     * (Robolectric would also hand an explicit APPWIDGET_UPDATE to every other receiver whose
     * filter has that action.)
     */
    fun send(intent: Intent, component: ComponentName) {
        intent.component = component
        val receiver = shadowOf(app).registeredReceivers
            .first { it.broadcastReceiver.javaClass.name == component.className }.broadcastReceiver
        receiver.pendingResult = ReflectionHelpers.callStaticMethod(
            ShadowBroadcastPendingResult::class.java, "create",
            ClassParameter.from(Int::class.javaPrimitiveType, 0),
            ClassParameter.from(String::class.java, null),
            ClassParameter.from(Bundle::class.java, null),
            ClassParameter.from(Boolean::class.javaPrimitiveType, false)
        )
        receiver.onReceive(app, intent)
        idle()
    }

    /** Waits for work the widgets do off the main thread (goAsync broadcasts, workers). */
    fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle()
            Thread.sleep(10)
        }
        idle()
    }

    /** Taps a view of a drawn widget, which fires the PendingIntent the widget set on it. */
    fun tap(id: Int, viewId: Int) {
        viewOf(id).findViewById<View>(viewId)!!.performClick()
        idle()
    }

    /** Taps the widget's settings button and opens the activity it starts. */
    fun openSettings(id: Int): PopupConfigActivity {
        tap(id, R.id.btnSettings)
        return Robolectric.buildActivity(PopupConfigActivity::class.java, startedActivity()).setup().get()
    }

    /** The intent of the activity the app started last (the launcher would start it). */
    fun startedActivity(): Intent = shadowOf(app).nextStartedActivity

    fun viewOf(id: Int): View = shadow.getViewFor(id)

    /** The texts the date lines of a drawn widget show, line by line. */
    fun dateText(view: View): String {
        fun line(ids: List<Int>) = ids.mapNotNull { view.findViewById<TextView>(it) }
            .joinToString("") { it.text.toString() }.replace("\u200A", "")
        val first = line(listOf(R.id.tvD1, R.id.tvD2, R.id.tvD3))
        val second = view.findViewById<View>(R.id.dL2)
        return if (second != null && second.visibility == View.VISIBLE) {
            first + " / " + line(listOf(R.id.tvDD1, R.id.tvDD2, R.id.tvDD3))
        } else first
    }
}
