package com.app.dashboard.glassify

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.app.dashboard.glassify.widgets.DayLgAr
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selnodor.sharedmode.NetworkConfig
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer

/**
 * The README's start command: runs the app under Robolectric from its launcher activity as a user
 * would, writes a PNG of each screen under target/ and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // The app's backend stand-in; the splash's discover preload goes to it.
        val server = StubServer().start()
        try {
            run()
        } finally {
            server.stop()
        }
        runWithTheServerDown(server.base)
    }

    private fun run() {
        val app = RuntimeEnvironment.getApplication()
        println("Started ${app.packageName} (${app.javaClass.simpleName})")

        // The launcher opens SplashActivity; it moves on after the discover preload and its 1.5 s
        // minimum, or at 6 s.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show("splash", splash.window.decorView)
        var waited = 0L
        var next = shadowOf(splash).nextStartedActivity
        while (next == null && waited < 7_000) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            waited += 100
            next = shadowOf(splash).nextStartedActivity
        }
        println("Splash moved on after ${waited} ms (discover preload finished: ${splash.isLoaded}) to ${next?.component?.shortClassName}")

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // The home section's cards: five from AppConfig, then the discover feed the splash
        // preloaded, whose pictures load from the server.
        waitFor { images(main.get().window.decorView).all { it.drawable != null } }
        show("main", main.get().window.decorView)
        // The whole home section as it scrolls, on the window's background.
        show("home", main.get().findViewById<View>(unnamed.IdResources.home_action_cards_view)!!,
            main.get().getColor(com.zennolix.app.glassifypro.R.color.app_background))


        // A widget is placed on the home screen; coming back to the app shows the migration dialog.
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).addBoundWidget(1, AppWidgetProviderInfo().apply {
            provider = ComponentName(app, DayLgAr::class.java)
        })
        main.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        show("migration-dialog", dialog.window!!.decorView)
        dialog.findViewById<View>(unnamed.IdResources.btnGetApp)!!.performClick()
        val store = shadowOf(main.get()).nextStartedActivity
        println("\"Get the app\" opens ${store.action} ${store.data}; the dialog is ${if (dialog.isShowing) "still shown" else "closed"}")
    }

    /**
     * The main screen of a new process while the server is down: with no discover feed cached or
     * fetched, the home section shows its five cards alone.
     */
    private fun runWithTheServerDown(base: String) {
        NetworkConfig::class.java.getDeclaredField("cachedDiscoverResponse").apply { isAccessible = true }
            .set(null, null)
        System.setProperty("networkconfig.base", base)
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup()
            waitFor { false }
            show("main-server-down", main.get().window.decorView)
        } finally {
            System.clearProperty("networkconfig.base")
        }
    }

    /** Runs the main looper until the condition holds, for at most 3 s. */
    private fun waitFor(condition: () -> Boolean) {
        var waited = 0
        while (!condition() && waited < 3_000) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            waited += 20
        }
    }

    private fun images(view: View): List<ImageView> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ImageView && view.id == unnamed.IdResources.card_image -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(name: String, view: View, background: Int = 0) {
        val file = File("target/$name.png")
        draw(view, file, background)
        println("Screen $name (${file.path}):")
        describe(view).forEach { println("  $it") }
    }

    private fun draw(view: View, file: File, background: Int) {
        val width = view.width.takeIf { it > 0 } ?: 1080
        val height = view.height.takeIf { it > 0 } ?: 1920
        if (view.width == 0) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(background)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun describe(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val lines = mutableListOf<String>()
        when (view) {
            is Toolbar -> lines += "toolbar \"${view.title}\""
            is BottomNavigationView -> lines += "bottom navigation: " +
                (0 until view.menu.size()).joinToString { i ->
                    val item = view.menu.getItem(i)
                    "${item.title}${if (item.isChecked) " (selected)" else ""}"
                }
            is TextView -> if (view.text.isNotEmpty()) {
                lines += "${view.javaClass.simpleName} \"${view.text}\""
            }
            is ViewGroup -> for (i in 0 until view.childCount) lines += describe(view.getChildAt(i))
        }
        if (view.id == unnamed.ViewIds.fragments_container && view is ViewGroup) {
            lines += "fragments container with ${view.childCount} section view(s)"
        }
        return lines
    }

}
