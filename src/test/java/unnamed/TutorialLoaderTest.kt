/*
 * Drives the tutorials section of MainActivity under Robolectric against a StubServer, checking
 * the list contents, the error state and which intents a card click starts. Each test gets its
 * view through tutorials(), then polls with waitUntil while loading runs off the main thread.
 * Tests that change the server or the networkconfig.base property rely on stopServer to undo both
 * after each test.
 */
package unnamed

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.dashboard.glassify.MainActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TutorialLoaderTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Nullable so a test can drop its reference after stopping the server itself, in which case
     * stopServer skips it.
     */
    private var server: StubServer? = null

    @After
    fun stopServer() {
        server?.stop()
        // Cleared so a base address set by one test does not carry over to the next.
        System.clearProperty("networkconfig.base")
    }

    /**
     * Polls for at most 500 rounds of 10 ms each. Every round sleeps for real so background
     * loading can progress, then advances the main looper by the same 10 ms so that results posted
     * there are delivered. On timeout it returns quietly, and the assertion that follows fails
     * instead.
     */
    private fun waitUntil(condition: () -> Boolean) {
        var waited = 0
        while (!condition() && waited < 5_000) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            waited += 10
        }
    }

    /** MainActivity with its tutorials section selected in the bottom navigation. */
    private fun tutorials(): Pair<MainActivity, View> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.bottomNavigation!!.selectedItemId = IdResources.tutorials
        // Runs the fragment transaction pending from the navigation change, so the container
        // already holds the tutorials fragment when it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The cast throws if the container shows any other fragment.
        val section = activity.supportFragmentManager.findFragmentById(ViewIds.fragments_container) as TutorialLoader
        return activity to section.requireView()
    }

    @Test
    fun theTutorialsSectionListsTheFeedsVideosWithTheirThumbnails() {
        server = StubServer().start().also { it.serveThumbnails(app) }
        val (_, view) = tutorials()
        val list = view.findViewById<RecyclerView>(ViewIds.recycler_view)!!
        waitUntil { list.childCount == 4 }

        // The entry with no title is left out; the featured video spans both columns.
        val cards = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Apply the icons on a Samsung phone", "Apply the icons on Xiaomi", "Request missing icons", "Written guide"),
            cards.map { it.findViewById<TextView>(ViewIds.video_title)!!.text.toString() })
        val spans = (list.layoutManager as GridLayoutManager).spanSizeLookup
        assertEquals(listOf(2, 1, 1, 1), (0 until 4).map { spans.getSpanSize(it) })
        assertEquals(View.GONE, view.findViewById<View>(ViewIds.state_progress_bar)!!.visibility)

        // Tags become pills coloured by tag_<name>, or tag_default.
        val tags = cards[0].findViewById<android.widget.LinearLayout>(ViewIds.tags_container)!!
        assertEquals(listOf("Samsung", "OneUI"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text })
        assertEquals(app.getColor(ColorRes.tag_samsung), (tags.getChildAt(0) as TextView).backgroundTintList!!.defaultColor)
        val other = cards[2].findViewById<android.widget.LinearLayout>(ViewIds.tags_container)!!.getChildAt(0) as TextView
        assertEquals(app.getColor(ColorRes.tag_default), other.backgroundTintList!!.defaultColor)

        // YouTube videos get their thumbnail (here from the stand-in); the written guide has none.
        val thumbnails = cards.map { it.findViewById<ImageView>(ViewIds.video_thumbnail)!! }
        // Waits only on the first three, because the fourth card keeps a null drawable and would
        // make the wait run to its limit.
        waitUntil { thumbnails.take(3).all { it.drawable != null } }
        assertEquals(listOf(true, true, true, false), thumbnails.map { it.drawable != null })
        // The card reveals itself, the play icon last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1f, cards[0].findViewById<View>(ViewIds.play_icon)!!.alpha)
        assertEquals(1f, cards[0].findViewById<View>(ViewIds.video_title)!!.alpha)
    }

    @Test
    fun withTheServerDownTheSectionShowsItsError() {
        // Starting and then stopping the server gives a base address on which nothing listens. The
        // property points the app there, and server is set to null so stopServer does not stop it
        // a second time.
        server = StubServer().start()
        server!!.stop()
        System.setProperty("networkconfig.base", server!!.base)
        server = null
        val (_, view) = tutorials()
        val error = view.findViewById<View>(ViewIds.state_text)!!
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, view.findViewById<View>(ViewIds.state_progress_bar)!!.visibility)
        assertEquals(0, view.findViewById<RecyclerView>(ViewIds.recycler_view)!!.childCount)
    }

    @Test
    fun aVideoOpensInTheYouTubeAppOrElseOnTheWeb() {
        server = StubServer().start()
        val (activity, view) = tutorials()
        val list = view.findViewById<RecyclerView>(ViewIds.recycler_view)!!
        waitUntil { list.childCount == 4 }
        // With activity checking on, starting an intent that no registered activity resolves
        // throws instead of being recorded, so only resolvable intents show up as started.
        shadowOf(app).checkActivities(true)
        fun handles(intent: Intent, pkg: String) =
            shadowOf(app.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = pkg; name = "Viewer" }
            })
        val browser = Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/stubVideo02"))
        handles(browser, "browser")

        // Without the YouTube app the video's own address opens.
        list.getChildAt(1).performClick()
        assertEquals(browser.data, shadowOf(activity).nextStartedActivity.data)

        // This shadows the app property for the rest of the test, but handles was declared earlier
        // and still uses the Application.
        val app = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:stubVideo02")).setPackage("com.google.android.youtube")
        handles(app, "com.google.android.youtube")
        list.getChildAt(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(app.data, started.data)
        assertEquals("com.google.android.youtube", started.`package`)

        // An address that is no YouTube video opens as it is.
        val guide = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/guide"))
        handles(guide, "browser")
        list.getChildAt(3).performClick()
        assertEquals(guide.data, shadowOf(activity).nextStartedActivity.data)
        // Each click started exactly one activity, so nothing is left queued.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
