package com.app.dashboard.glassify

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.app.dashboard.glassify.widgets.DayLgAr
import com.google.android.material.bottomnavigation.BottomNavigationView
import dev.ralvirex.frames.ui.widgets.StatefulRecyclerView
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import stubs.StubServer
import unnamed.IdResources
import unnamed.RequestFragment
import unnamed.ResponseConverter
import unnamed.ViewIds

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
            run(server)
        } finally {
            server.stop()
        }
    }

    private fun run(server: StubServer) {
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
        show("main", main.get().window.decorView)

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

        requests(main.get())
        requestFixes(main.get(), server)
    }

    /**
     * The request section: the device's apps the icon pack lacks, two of them sent by mail, and the
     * purchase dialog of request credits.
     */
    private fun requests(activity: MainActivity) {
        val pm = shadowOf(activity.packageManager)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        listOf("com.android.settings/.Settings" to "Settings", "org.example.camera/.Main" to "Camera",
            "org.example.notes/.Start" to "Notes", "org.example.weather/.Forecast" to "Weather")
            .forEach { (component, label) -> pm.addResolveInfoForIntent(launcher, resolveInfo(component, label)) }
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            resolveInfo("com.google.android.gm/.ComposeActivity", "Gmail"))
        // On a device the public folders are inside external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())

        activity.bottomNavigation!!.findViewById<View>(IdResources.request)!!.performClick()
        val fragment = until { activity.supportFragmentManager.findFragmentById(ViewIds.fragments_container) as? RequestFragment }
        until { fragment.adapter.itemCount.takeIf { it > 0 } }
        show("requests", activity.window.decorView)

        val recycler = fragment.recyclerView!!
        listOf(0, 2).forEach { recycler.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        show("requests-selected", activity.window.decorView)
        shadowOf(activity).clickMenuItem(unnamed.R.id.send_request)
        val mail = until { shadowOf(activity).nextStartedActivity }
        val zip = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        println("Send opens ${mail.action} in ${mail.`package`} to ${mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList()}, " +
            "subject \"${mail.getStringExtra(Intent.EXTRA_SUBJECT)}\", attachment $zip")
        ZipFile(File(ResponseConverter.findWritableDirectory(activity), zip.lastPathSegment!!)).use { archive ->
            println("  the zip holds ${archive.entries().toList().joinToString { it.name }}")
        }
        println("  message:")
        mail.getStringExtra(Intent.EXTRA_TEXT)!!.lines().forEach { println("    $it") }

        fragment.tryPremiumButton!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        show("purchase-dialog", ShadowDialog.getLatestDialog().window!!.decorView)
        ShadowDialog.getLatestDialog().dismiss()
    }

    /**
     * The request-fixes dialog for two selected apps: an empty note is refused, filled notes reach
     * the backend stand-in, and the user is told they were sent.
     */
    private fun requestFixes(activity: MainActivity, server: StubServer) {
        val fragment = activity.supportFragmentManager.findFragmentById(ViewIds.fragments_container) as RequestFragment
        listOf(0, 1).forEach { fragment.recyclerView!!.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        shadowOf(activity).clickMenuItem(IdResources.request_fixes)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.bl!!
        val list = dialog.findViewById<ViewGroup>(unnamed.R.id.fixes_list)!!
        val notes = (0 until list.childCount).map { list.getChildAt(it) as EditText }
        show("fixes-dialog", dialog.window!!.decorView)

        val submit = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        submit.performClick()
        show("fixes-dialog-empty-note", dialog.window!!.decorView)
        println("Submit with empty notes: the first note says \"${notes[0].error}\"; nothing was sent (${server.received.size} posts)")
        notes[0].setText("The camera lens looks blurry on dark wallpapers")
        notes[1].setText("Please use the new blue notebook shape")
        ShadowDialog.reset()
        submit.performClick()
        val answer = until { ShadowDialog.getLatestDialog() }
        server.received.forEach { (path, body) -> println("The backend stand-in received at $path: $body") }
        show("fixes-sent", answer.window!!.decorView)
    }

    private fun resolveInfo(component: String, label: String) = ResolveInfo().apply {
        val name = ComponentName.unflattenFromString(component)!!
        nonLocalizedLabel = label
        activityInfo = ActivityInfo().apply {
            packageName = name.packageName
            this.name = name.className
            applicationInfo = ApplicationInfo().apply { packageName = name.packageName }
        }
    }

    /** Runs the main looper until the value is there. */
    private fun <T : Any> until(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("The app did not get there")
    }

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
        // Check boxes and buttons are drawn in their end state, not midway through their animation.
        view.jumpDrawablesToCurrentState()
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun describe(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val lines = mutableListOf<String>()
        when (view) {
            is Toolbar -> lines += "toolbar \"${view.title}\"" + (0 until view.menu.size()).map { view.menu.getItem(it) }
                .filter { it.isVisible }.joinToString("") { ", action \"${it.title}\"" }
            is BottomNavigationView -> lines += "bottom navigation: " +
                (0 until view.menu.size()).joinToString { i ->
                    val item = view.menu.getItem(i)
                    "${item.title}${if (item.isChecked) " (selected)" else ""}"
                }
            is CompoundButton -> lines += "check box${if (view.isChecked) " (checked)" else ""}"
            is EditText -> lines += "text field \"${view.text}\" (hint \"${view.hint}\")" + (view.error?.let { ", error \"$it\"" } ?: "")
            is TextView -> if (view.text.isNotEmpty()) {
                lines += "${view.javaClass.simpleName} \"${view.text}\""
            }
            is ViewGroup -> for (i in 0 until view.childCount) lines += describe(view.getChildAt(i))
        }
        if (view is StatefulRecyclerView && view.stateText != 0) lines += "list state \"${view.context.getString(view.stateText)}\""
        if (view.id == unnamed.ViewIds.fragments_container && view is ViewGroup) {
            lines += "fragments container with ${view.childCount} section view(s)"
        }
        return lines
    }

}
