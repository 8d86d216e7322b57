/*
 * Exercises the wallpapers section and the wallpaper viewer under Robolectric with native
 * graphics, against a local test server that serves the feed and the images. setUp starts that
 * server before WallpaperHost.start resets the WorkManager and database statics and installs the
 * providers; tearDown stops it. Tests either open the section through
 * WallpaperHost.wallpapersSection and inspect its grid, or open BlueprintViewerActivity on one
 * Wallpaper and press its apply or download button. Work on background threads is then waited for
 * with await until its result appears in WallpaperManager, DownloadManager, the media scanner, a
 * toast or a snackbar.
 */
package com.app.dashboard.glassify.wallpapers

import android.app.DownloadManager
import android.app.WallpaperManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.R as MaterialR
import com.google.android.material.slider.Slider
import dev.ralvirex.blueprint.ui.activities.BlueprintViewerActivity
import dev.ralvirex.frames.data.models.Wallpaper
import java.io.File
import java.net.URL
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import stubs.StubServer
import unnamed.ViewIds
import unnamed.WallpaperViewHolder
import com.app.dashboard.glassify.wallpapers.WallpaperHost.await
import com.app.dashboard.glassify.wallpapers.WallpaperHost.idle

/** The wallpapers section, the viewer, apply and download. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpapersTest {

    /**
     * Gives each test its own empty folder for server data, removed after the test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A var because the feed test swaps it for a server on another folder, then for an unstarted
     * instance that tearDown can stop.
     */
    private var server = StubServer()

    @Before
    fun setUp() {
        server.start()
        WallpaperHost.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Built anew on each call because the url embeds server.base, which belongs to the server
     * running at that moment.
     */
    private fun sunrise() = Wallpaper("Sunrise", "${server.base}/wallpapers/sunrise.png", "Placeholder Studio")

    /**
     * Null when no snackbar or text is showing, so await conditions can compare it directly with
     * the expected message.
     */
    private fun snackbarText(viewer: BlueprintViewerActivity) =
        viewer.snackbar?.view?.findViewById<TextView>(MaterialR.id.snackbar_text)?.text?.toString()

    /** Picks an option of the viewer's "apply to" dialog and presses Apply. */
    private fun apply(viewer: BlueprintViewerActivity, option: Int) {
        viewer.findViewById<View>(ViewIds.viewer_apply_button)!!.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // option is the row index in the dialog's single-choice list. Checking the row before
        // pressing Apply selects it, as a tap would.
        dialog.listView.setItemChecked(option, true)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun theSectionListsTheFeedAndATapOpensTheViewerOnThatWallpaper() {
        val (main, list) = WallpaperHost.wallpapersSection()
        assertEquals(listOf("Sunrise", "Lagoon", "Dusk"), WallpaperHost.names(list))
        // View holders exist only after the list has been laid out, so the test waits for position
        // 1 before reading it.
        await("the cards") { list.findViewHolderForAdapterPosition(1) != null }
        val holder = list.findViewHolderForAdapterPosition(1) as WallpaperViewHolder
        assertEquals("Lagoon", holder.wallpaperName!!.text.toString())
        assertEquals("Placeholder Studio", holder.wallpaperAuthor!!.text.toString())

        holder.card!!.performClick()
        idle()
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(BlueprintViewerActivity::class.java.name, opened.component!!.className)
        assertEquals("Lagoon", (opened.getSerializableExtra("wallpaper") as Wallpaper).name)
        // The viewer is started for a result and receives the wallpaper together with its grid
        // position.
        assertEquals(1, opened.getIntExtra("curr_wall_pos", -1))
    }

    @Test
    fun theLastFeedIsKeptAndShownWhenTheFeedCannotBeHad() {
        WallpaperHost.wallpapersSection()
        // A later feed with one wallpaper replaces the three stored.
        val root = folder.newFolder("data")
        File(root, "api/wallpapers/limited").mkdirs()
        // This is the one-entry feed that the new server below serves from the temporary folder.
        File(root, "api/wallpapers/limited/v2.json").writeText("""[{"name":"Only","url":"{base}/only.png"}]""")
        server.stop()
        server = StubServer(root).start()
        // Reopening the section fetches the new feed, and its single entry replaces the three
        // stored earlier.
        assertEquals(listOf("Only"), WallpaperHost.names(WallpaperHost.wallpapersSection().second))

        // With no server the grid shows what the database kept.
        server.stop()
        // Points the feed at an address where nothing listens, so the grid can only show what the
        // database kept. The property is cleared afterwards and an unstarted server is left for
        // tearDown.
        System.setProperty("networkconfig.base", "http://127.0.0.1:9")
        assertEquals(listOf("Only"), WallpaperHost.names(WallpaperHost.wallpapersSection().second))
        System.clearProperty("networkconfig.base")
        server = StubServer()
    }

    @Test
    fun applySetsTheWallpaperDarkenedAndBlurredAsChosen() {
        val viewer = WallpaperHost.viewer(sunrise())
        viewer.findViewById<Slider>(ViewIds.viewer_darkness_slider)!!.value = 50f
        viewer.findViewById<Slider>(ViewIds.viewer_blur_slider)!!.value = 50f
        // Option 0 is used with both sliders at 50, and the check further down expects the lock
        // screen to stay unset.
        apply(viewer, 0)

        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        // The wallpaper is set off the main thread, so the test polls until the system bitmap
        // appears.
        await("the wallpaper") { wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
        val set = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        // The top band (255, 183, 77) at half darkness.
        val top = set.getPixel(45, 10)
        // At half darkness the top band becomes about 255 × 0.5 ≈ 128, 183 × 0.5 ≈ 92 and 77 × 0.5
        // ≈ 39. The tolerance of 12 leaves room for rounding and blur.
        assertTrue(abs(Color.red(top) - 128) < 12 && abs(Color.green(top) - 92) < 12 && abs(Color.blue(top) - 39) < 12)
        // Blurred, the edge between the top and middle bands (255, 112, 67) is neither colour.
        val edge = set.getPixel(45, 53)
        // At half darkness the two bands' greens are about 92 and 56. Requiring 60..88 accepts
        // only a mix of the two, which only the blur produces.
        assertTrue(Color.green(edge) in 60..88)
        assertEquals(null, wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
        await("the applied message") { ShadowToast.getTextOfLatestToast() == "Wallpaper applied" }
    }

    @Test
    fun applyWithAnotherAppOffersThePreparedFileAndAFailedDownloadShowsTheError() {
        val viewer = WallpaperHost.viewer(sunrise())
        apply(viewer, 3)
        await("the chooser") { shadowOf(viewer).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(viewer).nextStartedActivityForResult.intent
        val attach = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.action)
        assertEquals("content", attach.data!!.scheme)
        // The chooser wraps ACTION_ATTACH_DATA with a content Uri for the prepared to-apply.png,
        // served by the FileProvider that WallpaperHost installed.
        assertTrue(attach.data!!.path!!.endsWith("to-apply.png"))

        val missing = WallpaperHost.viewer(Wallpaper("Gone", "${server.base}/wallpapers/gone.png"))
        apply(missing, 2)
        // The server has no gone.png, so the download fails, the error snackbar shows and the
        // lock-screen wallpaper stays unset.
        await("the error") { snackbarText(missing) == "An unexpected error occurred. Please try again." }
        assertEquals(null, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_LOCK))
    }

    @Test
    fun downloadSavesTheFileAndThenOffersToOpenIt() {
        val viewer = WallpaperHost.viewer(sunrise())
        viewer.findViewById<View>(ViewIds.download)!!.performClick()
        await("the download to start") { snackbarText(viewer) == "Download starting…" }
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The request id is not known, so ids 0 to 20 are scanned, and exactly one request must be
        // found.
        val request = (0L..20L).mapNotNull { downloads.getRequest(it) }.single()
        val destination = File(shadowOf(request).destination.path!!)
        assertEquals("sunrise.png", destination.name)
        assertEquals(sunrise().url, shadowOf(request).uri.toString())

        // The system's download service saves the file and reports it done.
        destination.writeBytes(URL(sunrise().url).readBytes())
        // Marking the request successful lets the app's completion handling run, and that handling
        // ends in the media scan awaited next.
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        await("the media scan") { destination.path in ShadowMediaScannerConnection.getSavedPaths() }

        // With the file now on disk, a second tap offers to open it rather than downloading again.
        // The action opens a content Uri for the saved file.
        viewer.findViewById<View>(ViewIds.download)!!.performClick()
        await("the open offer") { snackbarText(viewer) == "Already downloaded" }
        viewer.snackbar!!.view.findViewById<View>(MaterialR.id.snackbar_action)!!.performClick()
        val open = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("content", open.data!!.scheme)
        assertTrue(open.data!!.path!!.endsWith("sunrise.png"))
    }
}
