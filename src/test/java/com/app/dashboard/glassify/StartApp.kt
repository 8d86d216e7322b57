/*
 * Walks the app end to end in one Robolectric test and reports on each screen. At each stage
 * `show` draws the view to a PNG under target/ and prints the `describe` lines of what is visible.
 * start runs the stages in order against a running StubServer: splash, home, its dialogs,
 * tutorials, wallpapers, widget migration, requests, fixes and widgets. It then runs
 * runWithTheServerDown against the stopped server's address. The stages share one MainActivity and
 * its package manager, so later ones depend on earlier ones; requestFixes expects the request
 * section and apps that requests set up. waitFor idles the main looper for at most 3 s and never
 * fails; the wallpaper stage waits through WallpaperHost instead.
 */
package com.app.dashboard.glassify

import android.app.DownloadManager
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.app.dashboard.glassify.wallpapers.WallpaperHost
import com.app.dashboard.glassify.widgets.DayLgAr
import com.app.dashboard.glassify.widgets.WidgetStart
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selnodor.sharedmode.NetworkConfig
import dev.ralvirex.frames.ui.widgets.StatefulRecyclerView
import com.google.android.material.slider.Slider
import dev.ralvirex.blueprint.ui.activities.BlueprintViewerActivity
import dev.ralvirex.frames.data.models.Wallpaper
import java.io.File
import java.net.URL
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
import org.robolectric.shadows.ShadowLog
import stubs.StubServer
import unnamed.IdResources
import unnamed.RequestFragment
import unnamed.ResponseConverter
import unnamed.ViewIds
import org.robolectric.shadows.ShadowToast
import unnamed.WallpaperViewHolder

/**
 * The README's start command: runs the app under Robolectric from its launcher activity as a user
 * would, writes a PNG of each screen under target/ and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * The server is stopped before runWithTheServerDown, which only reuses its base address so
     * that nothing answers there.
     */
    @Test
    fun start() {
        // The app's backend stand-in; the splash's discover preload goes to it, and the image
        // loader takes the tutorial thumbnails from it.
        val server = StubServer().start()
        server.serveThumbnails(RuntimeEnvironment.getApplication())
        try {
            run(server)
        } finally {
            server.stop()
        }
        runWithTheServerDown(server.base)
    }

    /**
     * Expects the server to be up. Each stage leaves the activity in the state the next one starts
     * from, so the calls below must keep their order.
     */
    private fun run(server: StubServer) {
        val app = RuntimeEnvironment.getApplication()
        // What the system does at process start: the manifest's startup provider initialises
        // WorkManager (the wallpapers' apply and download work); the device is online.
        WallpaperHost.start()
        println("Started ${app.packageName} (${app.javaClass.simpleName})")

        // The launcher opens SplashActivity; it moves on after the discover preload and its 1.5 s
        // minimum, or at 6 s.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show("splash", splash.window.decorView)
        // Each round sleeps 20 ms of real time so the preload thread can run, then advances the
        // main looper by 100 ms, and only looper time is counted. The 7 s limit covers the 6 s
        // cap; after it, next can still be null.
        var waited = 0L
        var next = shadowOf(splash).nextStartedActivity
        while (next == null && waited < 7_000) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            waited += 100
            next = shadowOf(splash).nextStartedActivity
        }
        println("Splash moved on after ${waited} ms (discover preload finished: ${splash.isLoaded}) to ${next?.component?.shortClassName}")

        // Starts MainActivity from the intent the splash started, as the system would, so that any
        // extras it carries reach MainActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // The home section's cards: five from AppConfig, then the discover feed the splash
        // preloaded, whose pictures load from the server.
        waitFor { images(main.get().window.decorView).all { it.drawable != null } }
        show("main", main.get().window.decorView)
        // The whole home section as it scrolls, on the window's background.
        show("home", main.get().findViewById<View>(unnamed.IdResources.home_action_cards_view)!!,
            main.get().getColor(com.zennolix.app.glassifypro.R.color.app_background))

        // Handles the changelog and rating dialogs first, since they show by themselves on this
        // first start and would cover the screens drawn later.
        dialogs(main.get())

        // The review card asks Play for an in-app review; with no Play Store here, the app's store
        // listing opens instead.
        ShadowLog.clear()
        card(main.get().window.decorView, "Rate the app").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Joins only the messages logged under the PlayCore tag since the log was cleared above.
        val review = ShadowLog.getLogsForTag("PlayCore").joinToString(" / ") { it.msg }
        println("\"Rate the app\": Play says \"$review\"; opened ${shadowOf(main.get()).nextStartedActivity?.data}")

        // The tutorials card switches to the tutorials section, which lists the tutorials feed's
        // videos with their thumbnails; each card shows its play icon last, 1.5 s after it is bound.
        card(main.get().window.decorView, "Tutorials").performClick()
        // A lambda, because the list is looked up again after the section switch attaches it.
        val list = { main.get().findViewById<RecyclerView>(unnamed.ViewIds.recycler_view) }
        waitFor { (list()?.childCount ?: 0) > 0 && thumbnails(list()!!).all { it.drawable != null } }
        // Two seconds of looper time pass the 1.5 s delay after binding, so each card is drawn
        // with its play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        show("tutorials", main.get().window.decorView)
        list()!!.getChildAt(0).performClick()
        val video = shadowOf(main.get()).nextStartedActivity
        println("A tap on the first video starts ${video.data} for ${video.`package` ?: "any app"} (Robolectric lets any intent start)")

        showWallpapers(main.get())

        // A widget is placed on the home screen; coming back to the app shows the migration dialog.
        val manager = AppWidgetManager.getInstance(app)
        // Widget id 1 with the DayLgAr provider. The pause and resume below make the app notice
        // it.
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

        // requestFixes reuses the section and apps that requests sets up, so it must come second.
        requests(main.get())
        requestFixes(main.get(), server)

        // The home screen: each of the six widgets placed, their settings popups, background refresh.
        WidgetStart.run()
    }

    /**
     * The dialogs the main screen shows by itself on the first start of this version (the
     * changelog, then the rating dialog over it), and those of the toolbar's menu.
     */
    private fun dialogs(activity: MainActivity) {
        // The changelog 100 ms after the layout is set, the rating dialog 300 ms after the start.
        val shown = { ShadowDialog.getShownDialogs().filter { it.isShowing } }
        // The star row is what identifies the rating dialog among the dialogs shown.
        waitFor { shown().any { it.findViewById<View>(IdResources.rowStars) != null } }
        val rating = shown().first { it.findViewById<View>(IdResources.rowStars) != null }
        show("rating-dialog", rating.window!!.decorView)
        ShadowLog.clear()
        // Taps the fifth star. The printout shows what this stores in rating_prefs and what the
        // review request logged.
        rating.findViewById<View>(IdResources.imgStar5)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val review = ShadowLog.getLogsForTag("PlayCore").joinToString(" / ") { it.msg }
        println("Five stars: rating_prefs ${activity.getSharedPreferences("rating_prefs", 0).all}; " +
            "Play says \"$review\"; the rating dialog is ${if (rating.isShowing) "still shown" else "closed"}")

        // The changelog is the shown AlertDialog that has a list view.
        val changelog = shown().first { (it as? AlertDialog)?.listView != null } as AlertDialog
        show("changelog-dialog", changelog.window!!.decorView)
        changelog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        println("OK closes the changelog: ${if (changelog.isShowing) "still shown" else "closed"}")

        val menu = activity.toolbar!!.menu
        // Lists the titles of visible items only; title!! fails if a visible item has no title.
        println("The toolbar's menu: " + (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.joinToString { it.title!! })
        // The check reads the earlier changelog dialog's isShowing, so it prints true only if the
        // menu shows that same dialog again.
        shadowOf(activity).clickMenuItem(ViewIds.changelog)
        println("\"Changelog\" shows the changelog again: ${changelog.isShowing}")
        // Dismissed so that it does not cover the donate dialog drawn next.
        changelog.dismiss()

        shadowOf(activity).clickMenuItem(ViewIds.donate)
        shadowOf(Looper.getMainLooper()).idle()
        val donate = ShadowDialog.getLatestDialog() as AlertDialog
        show("donate-dialog", donate.window!!.decorView)
        // Position 1 of the donate list; the printout below names it.
        donate.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        println("A tap on \"5_icon\" starts the billing stand-in's purchase flow, which ends unpaid: " +
            "request credits ${activity.prefs().sharedPreferences.getInt("request_purchase_count", 0)}, " +
            "the dialog is ${if (donate.isShowing) "still shown" else "closed"}")
    }

    /**
     * The wallpapers section, a tap that opens the viewer, and apply and download there.
     */
    private fun showWallpapers(main: MainActivity) {
        // WallpaperHost.idle and await run the wallpapers' pending work together with the looper.
        // await takes a description of what is being waited for.
        main.selectNavigationItem(unnamed.IdResources.wallpapers)
        WallpaperHost.idle()
        val list = main.findViewById<RecyclerView>(unnamed.ViewIds.recycler_view)!!
        WallpaperHost.await("the wallpapers and their thumbnails") {
            val count = list.adapter?.itemCount ?: 0
            // Checks every adapter position, so each row must be laid out and have its thumbnail
            // loaded. Rows without a view holder keep the wait going.
            count > 0 && (0 until count).all {
                (list.findViewHolderForAdapterPosition(it) as? WallpaperViewHolder)?.wallpaperImage?.drawable != null
            }
        }
        show("wallpapers", main.window.decorView)

        (list.findViewHolderForAdapterPosition(1) as WallpaperViewHolder).card!!.performClick()
        WallpaperHost.idle()
        // The card at position 1 starts the viewer with a serialized Wallpaper in the "wallpaper"
        // extra.
        val opened = shadowOf(main).nextStartedActivity
        val wallpaper = opened.getSerializableExtra("wallpaper") as Wallpaper
        println("A tap on \"${wallpaper.name}\" opens ${opened.component?.shortClassName} on ${wallpaper.url}")
        // Built from that intent, so the viewer receives the same extra.
        val viewer = Robolectric.buildActivity(BlueprintViewerActivity::class.java, opened).setup().get()
        WallpaperHost.await("the wallpaper") { viewer.findViewById<ImageView>(unnamed.ViewIds.wallpaper)?.drawable != null }
        // Darkness 40 and blur 20 change the applied picture. The printout compares one pixel of
        // the applied bitmap with the source picture's.
        viewer.findViewById<Slider>(unnamed.ViewIds.viewer_darkness_slider)!!.value = 40f
        viewer.findViewById<Slider>(unnamed.ViewIds.viewer_blur_slider)!!.value = 20f
        show("viewer", viewer.window.decorView)

        viewer.findViewById<View>(unnamed.ViewIds.viewer_apply_button)!!.performClick()
        WallpaperHost.idle()
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        // Checks the first target in the options list before confirming.
        options.listView.setItemChecked(0, true)
        WallpaperHost.idle()
        show("viewer-apply", options.window!!.decorView)
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val wallpapers = shadowOf(WallpaperManager.getInstance(app()))
        // The toast marks the end of applying, which does not finish on the click itself.
        WallpaperHost.await("the wallpaper to be set") { ShadowToast.getTextOfLatestToast() != null }
        // Reads the home-screen bitmap that the WallpaperManager shadow holds. It can be null,
        // hence the ?. calls and the 0 fallback in the printout.
        val home = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)
        println("Apply to \"${options.listView.adapter.getItem(0)}\" at darkness 40 and blur 20: toast \"${ShadowToast.getTextOfLatestToast()}\", " +
            "home-screen wallpaper ${home?.width}x${home?.height}, top-left pixel #${Integer.toHexString(home?.getPixel(2, 2) ?: 0)} " +
            "(the picture's is #${Integer.toHexString(URL(wallpaper.url).openStream().use { BitmapFactory.decodeStream(it) }.getPixel(2, 2))})")

        viewer.findViewById<View>(unnamed.ViewIds.download)!!.performClick()
        // The snackbar shows once the download has been handed off.
        WallpaperHost.await("the download") { viewer.snackbar != null }
        show("viewer-download", viewer.window.decorView)
        val downloads = shadowOf(app().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Scans download ids 0 to 20 for requests the DownloadManager shadow holds; single() fails
        // unless exactly one was made.
        val request = (0L..20L).mapNotNull { downloads.getRequest(it) }.single()
        println("Download hands DownloadManager ${shadowOf(request).uri} for ${shadowOf(request).destination}")
    }

    private fun app() = RuntimeEnvironment.getApplication()

    /**
     * The request section: the device's apps the icon pack lacks, two of them sent by mail, and the
     * purchase dialog of request credits.
     */
    private fun requests(activity: MainActivity) {
        // Registers four launcher apps and a mail handler on the activity's package manager.
        // Components are written in short form, which resolveInfo expands.
        val pm = shadowOf(activity.packageManager)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        listOf("com.android.settings/.Settings" to "Settings", "org.example.camera/.Main" to "Camera",
            "org.example.notes/.Start" to "Notes", "org.example.weather/.Forecast" to "Weather")
            .forEach { (component, label) -> pm.addResolveInfoForIntent(launcher, resolveInfo(component, label)) }
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            resolveInfo("com.google.android.gm/.ComposeActivity", "Gmail"))
        // On a device the public folders are inside external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())

        // Clicks the bottom navigation item, as a user would, rather than selecting it by id.
        activity.bottomNavigation!!.findViewById<View>(IdResources.request)!!.performClick()
        val section = { activity.supportFragmentManager.findFragmentById(ViewIds.fragments_container) as? RequestFragment }
        waitFor { (section()?.adapter?.itemCount ?: 0) > 0 }
        val fragment = section()!!
        show("requests", activity.window.decorView)

        val recycler = fragment.recyclerView!!
        // Rows 0 and 2 are clicked without measuring the recycler, so they must already be laid
        // out in the window.
        listOf(0, 2).forEach { recycler.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        show("requests-selected", activity.window.decorView)
        shadowOf(activity).clickMenuItem(unnamed.R.id.send_request)
        // peekNextStartedActivity leaves the intent in place so that nextStartedActivity below can
        // take it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val mail = shadowOf(activity).nextStartedActivity
        val zip = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        println("Send opens ${mail.action} in ${mail.`package`} to ${mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList()}, " +
            "subject \"${mail.getStringExtra(Intent.EXTRA_SUBJECT)}\", attachment $zip")
        // The zip's file name is the last segment of the attachment address, inside the directory
        // that ResponseConverter.findWritableDirectory returns.
        ZipFile(File(ResponseConverter.findWritableDirectory(activity), zip.lastPathSegment!!)).use { archive ->
            println("  the zip holds ${archive.entries().toList().joinToString { it.name }}")
        }
        println("  message:")
        mail.getStringExtra(Intent.EXTRA_TEXT)!!.lines().forEach { println("    $it") }

        // Opens the purchase dialog only to draw it, then dismisses it so it does not cover the
        // next stage.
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
        // Expects the request section that requests left open; rows 0 and 1 are clicked to pick
        // two apps.
        val fragment = activity.supportFragmentManager.findFragmentById(ViewIds.fragments_container) as RequestFragment
        listOf(0, 1).forEach { fragment.recyclerView!!.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        shadowOf(activity).clickMenuItem(IdResources.request_fixes)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.requestFixesDialog!!
        val list = dialog.findViewById<ViewGroup>(unnamed.R.id.fixes_list)!!
        val notes = (0 until list.childCount).map { list.getChildAt(it) as EditText }
        show("fixes-dialog", dialog.window!!.decorView)

        val submit = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // The first submit, with both notes empty, is refused and leaves the dialog open; it is
        // drawn next with its error.
        submit.performClick()
        show("fixes-dialog-empty-note", dialog.window!!.decorView)
        println("Submit with empty notes: the first note says \"${notes[0].error}\"; nothing was sent (${server.received.size} posts)")
        notes[0].setText("The camera lens looks blurry on dark wallpapers")
        notes[1].setText("Please use the new blue notebook shape")
        // Reset so that the wait below ends only on the dialog shown after the post.
        ShadowDialog.reset()
        submit.performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        // server.received holds one path and body pair per post.
        server.received.forEach { (path, body) -> println("The backend stand-in received at $path: $body") }
        show("fixes-sent", ShadowDialog.getLatestDialog().window!!.decorView)
    }

    /**
     * Expands a short component such as "org.example.camera/.Main" into the package
     * org.example.camera and the class org.example.camera.Main. A string without a slash gives
     * null and fails the !!.
     */
    private fun resolveInfo(component: String, label: String) = ResolveInfo().apply {
        val name = ComponentName.unflattenFromString(component)!!
        nonLocalizedLabel = label
        activityInfo = ActivityInfo().apply {
            packageName = name.packageName
            this.name = name.className
            applicationInfo = ApplicationInfo().apply { packageName = name.packageName }
        }
    }

    /**
     * The main screen of a new process while the server is down: with no discover feed cached or
     * fetched, the home section shows its five cards alone.
     */
    private fun runWithTheServerDown(base: String) {
        // Clears NetworkConfig's static cachedDiscoverResponse by reflection, so the new
        // MainActivity cannot show the feed cached during run, just as a new process would not
        // have it.
        NetworkConfig::class.java.getDeclaredField("cachedDiscoverResponse").apply { isAccessible = true }
            .set(null, null)
        // Points the app's requests at the stopped server's address; cleared in finally.
        System.setProperty("networkconfig.base", base)
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup()
            // A condition that never holds makes waitFor run the looper for its full 3 s, giving
            // the failed requests time to settle before drawing.
            waitFor { false }
            show("main-server-down", main.get().window.decorView)
            // The tutorials section shows its error.
            main.get().bottomNavigation!!.selectedItemId = unnamed.IdResources.tutorials
            waitFor { main.get().findViewById<View>(unnamed.ViewIds.state_text)?.visibility == View.VISIBLE }
            show("tutorials-server-down", main.get().window.decorView)
            // Notes on two apps' icons cannot be sent; the user is told so.
            main.get().bottomNavigation!!.selectedItemId = IdResources.request
            val section = { main.get().supportFragmentManager.findFragmentById(ViewIds.fragments_container) as? RequestFragment }
            waitFor { (section()?.adapter?.itemCount ?: 0) > 0 }
            listOf(0, 1).forEach { section()!!.recyclerView!!.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
            shadowOf(main.get()).clickMenuItem(IdResources.request_fixes)
            shadowOf(Looper.getMainLooper()).idle()
            val fixes = main.get().requestFixesDialog!!
            val list = fixes.findViewById<ViewGroup>(unnamed.R.id.fixes_list)!!
            (list.getChildAt(0) as EditText).setText("The camera lens looks blurry on dark wallpapers")
            (list.getChildAt(1) as EditText).setText("Please use the new blue notebook shape")
            // Reset so that the wait below ends only on the dialog that reports the failed post.
            ShadowDialog.reset()
            fixes.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor { ShadowDialog.getLatestDialog() != null }
            show("fixes-server-down", ShadowDialog.getLatestDialog().window!!.decorView)
        } finally {
            System.clearProperty("networkconfig.base")
        }
    }

    /** Runs the main looper until the condition holds, for at most 3 s. */
    private fun waitFor(condition: () -> Boolean) {
        // Returns silently after 3 s of looper time (150 rounds of 20 ms), so the run goes on and
        // draws whatever state was reached.
        var waited = 0
        while (!condition() && waited < 3_000) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            waited += 20
        }
    }

    /** The home card with this title. */
    private fun card(view: View, title: String): View = descendants(view).first {
        // first throws if no card has this title.
        it.id == unnamed.IdResources.card_root &&
            it.findViewById<TextView>(unnamed.IdResources.card_title)?.text == title
    }

    private fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())

    /** The thumbnails of the tutorial videos shown that have one (a YouTube address). */
    private fun thumbnails(list: RecyclerView): List<ImageView> {
        // Returns an empty list until the adapter is a TutorialVideosAdapter. Each shown child is
        // matched to its video by adapter position, and only those with a videoId are kept.
        val videos = (list.adapter as? unnamed.TutorialVideosAdapter)?.videos ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { videos[list.getChildAdapterPosition(it)].videoId() != null }
            .map { it.findViewById<ImageView>(unnamed.ViewIds.video_thumbnail)!! }
    }

    /**
     * Skips a hidden view and everything under it, so images in hidden parts do not hold up the
     * waits that use this.
     */
    private fun images(view: View): List<ImageView> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ImageView && view.id == unnamed.IdResources.card_image -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The default background of 0 is fully transparent, so undrawn areas stay see-through in the
     * PNG. Writing fails if target/ does not exist.
     */
    private fun show(name: String, view: View, background: Int = 0) {
        val file = File("target/$name.png")
        draw(view, file, background)
        println("Screen $name (${file.path}):")
        describe(view).forEach { println("  $it") }
    }

    private fun draw(view: View, file: File, background: Int) {
        // A view that was never laid out has width 0. It is then measured 1080 wide with a height
        // of at most 1920 (or its own height if that is set), and laid out at its measured size.
        val width = view.width.takeIf { it > 0 } ?: 1080
        val height = view.height.takeIf { it > 0 } ?: 1920
        if (view.width == 0) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // createBitmap throws if the view still has a zero width or height after layout.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(background)
        // Check boxes and buttons are drawn in their end state, not midway through their animation.
        view.jumpDrawablesToCurrentState()
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Returns one line per visible view it knows, and walks into other groups. EditText and
     * CompoundButton are TextViews too, so their branches must come before the TextView branch.
     */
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
        // Added after the children, so a list's state line follows its rows; a stateText of 0 is
        // taken as none.
        if (view is StatefulRecyclerView && view.stateText != 0) lines += "list state \"${view.context.getString(view.stateText)}\""
        // Reports how many section views the container holds, which shows whether a fragment is
        // attached.
        if (view.id == unnamed.ViewIds.fragments_container && view is ViewGroup) {
            lines += "fragments container with ${view.childCount} section view(s)"
        }
        return lines
    }

}
