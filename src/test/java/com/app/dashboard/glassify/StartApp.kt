package com.app.dashboard.glassify

import android.app.DownloadManager
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.app.dashboard.glassify.wallpapers.WallpaperHost
import com.app.dashboard.glassify.widgets.DayLgAr
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.slider.Slider
import dev.ralvirex.blueprint.ui.activities.BlueprintViewerActivity
import dev.ralvirex.frames.data.models.Wallpaper
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.StubServer
import unnamed.WallpaperViewHolder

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
    }

    private fun run() {
        val app = RuntimeEnvironment.getApplication()
        // What the system does at process start: the manifest's startup provider initialises
        // WorkManager (the wallpapers' apply and download work); the device is online.
        WallpaperHost.start()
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
        show("main", main.get().window.decorView)

        showWallpapers(main.get())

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
     * The wallpapers section, a tap that opens the viewer, and apply and download there.
     */
    private fun showWallpapers(main: MainActivity) {
        main.selectNavigationItem(unnamed.IdResources.wallpapers)
        WallpaperHost.idle()
        val list = main.findViewById<RecyclerView>(unnamed.ViewIds.recycler_view)!!
        WallpaperHost.await("the wallpapers and their thumbnails") {
            val count = list.adapter?.itemCount ?: 0
            count > 0 && (0 until count).all {
                (list.findViewHolderForAdapterPosition(it) as? WallpaperViewHolder)?.wallpaperImage?.drawable != null
            }
        }
        show("wallpapers", main.window.decorView)

        (list.findViewHolderForAdapterPosition(1) as WallpaperViewHolder).card!!.performClick()
        WallpaperHost.idle()
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        val wallpaper = opened.getSerializableExtra("wallpaper") as Wallpaper
        println("A tap on \"${wallpaper.name}\" opens ${opened.component?.shortClassName} on ${wallpaper.url}")
        val viewer = Robolectric.buildActivity(BlueprintViewerActivity::class.java, opened).setup().get()
        WallpaperHost.await("the wallpaper") { viewer.findViewById<ImageView>(unnamed.ViewIds.wallpaper)?.drawable != null }
        viewer.findViewById<Slider>(unnamed.ViewIds.viewer_darkness_slider)!!.value = 40f
        viewer.findViewById<Slider>(unnamed.ViewIds.viewer_blur_slider)!!.value = 20f
        show("viewer", viewer.window.decorView)

        viewer.findViewById<View>(unnamed.ViewIds.viewer_apply_button)!!.performClick()
        WallpaperHost.idle()
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        options.listView.setItemChecked(0, true)
        WallpaperHost.idle()
        show("viewer-apply", options.window!!.decorView)
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val wallpapers = shadowOf(WallpaperManager.getInstance(app()))
        WallpaperHost.await("the wallpaper to be set") { ShadowToast.getTextOfLatestToast() != null }
        val home = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)
        println("Apply to \"${options.listView.adapter.getItem(0)}\" at darkness 40 and blur 20: toast \"${ShadowToast.getTextOfLatestToast()}\", " +
            "home-screen wallpaper ${home?.width}x${home?.height}, top-left pixel #${Integer.toHexString(home?.getPixel(2, 2) ?: 0)} " +
            "(the picture's is #${Integer.toHexString(URL(wallpaper.url).openStream().use { BitmapFactory.decodeStream(it) }.getPixel(2, 2))})")

        viewer.findViewById<View>(unnamed.ViewIds.download)!!.performClick()
        WallpaperHost.await("the download") { viewer.snackbar != null }
        show("viewer-download", viewer.window.decorView)
        val downloads = shadowOf(app().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        val request = (0L..20L).mapNotNull { downloads.getRequest(it) }.single()
        println("Download hands DownloadManager ${shadowOf(request).uri} for ${shadowOf(request).destination}")
    }

    private fun app() = RuntimeEnvironment.getApplication()

    private fun show(name: String, view: View) {
        val file = File("target/$name.png")
        draw(view, file)
        println("Screen $name (${file.path}):")
        describe(view).forEach { println("  $it") }
    }

    private fun draw(view: View, file: File) {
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
