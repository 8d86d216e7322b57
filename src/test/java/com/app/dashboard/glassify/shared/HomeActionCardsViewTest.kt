/*
 * Checks the home screen's action cards view under Robolectric: five fixed cards in three rows,
 * then a discover feed taken from a local test server or from NetworkConfig's cached response.
 * Each test builds a fresh MainActivity, finds the cards view and reads it back through rows,
 * label and card. These helpers expect every child of the view to be either a header holding
 * section_title or a row of card containers. Both the cached feed and the networkconfig.base
 * property are shared across tests, so noFeedCachedYet and stopServer reset them around each test.
 */
package com.app.dashboard.glassify.shared

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import com.app.dashboard.glassify.MainActivity
import com.selnodor.sharedmode.NetworkConfig
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import stubs.StubServer
import unnamed.BlueprintViewerScreen
import unnamed.IdResources
import unnamed.TutorialLoader
import unnamed.ViewIds

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeActionCardsViewTest {

    /**
     * Null when a test runs without a server. The server-down test also stops and nulls it partway
     * through, so stopServer must accept null.
     */
    private var server: StubServer? = null

    /**
     * Runs before each test, so a feed cached by an earlier test or by a splash preload cannot
     * fill the view without a fetch.
     */
    @Before
    fun noFeedCachedYet() = cacheDiscover(null)

    @After
    fun stopServer() {
        // Safe-call, because server may be null here.
        server?.stop()
        // Without this, a later test would inherit an address set by serverDown where nothing
        // answers.
        System.clearProperty("networkconfig.base")
    }

    /**
     * Writes the private static field by reflection, with a null receiver. Null means nothing is
     * cached, so the view has to fetch the feed itself.
     */
    private fun cacheDiscover(response: String?) {
        NetworkConfig::class.java.getDeclaredField("cachedDiscoverResponse").apply { isAccessible = true }
            .set(null, response)
    }

    /** The server's address with nothing listening on it. */
    private fun serverDown() {
        // Starts a server only to obtain an address, then stops it, so fetches sent there get no
        // answer.
        val down = StubServer().start()
        down.stop()
        System.setProperty("networkconfig.base", down.base)
    }

    /**
     * Polls in 10 ms steps for up to 5,000 ms. Sleeping lets background loads finish, and idling
     * the main looper delivers what they posted. A timeout returns silently and leaves the next
     * assertion to fail. The final idle runs whatever the last step posted.
     */
    private fun waitUntil(condition: () -> Boolean) {
        var waited = 0
        while (!condition() && waited < 5_000) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
            waited += 10
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun homeCards(): Pair<MainActivity, HomeActionCardsView> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity to activity.findViewById<HomeActionCardsView>(IdResources.home_action_cards_view)!!
    }

    /** A card's container: the card, and below a discover card its caption. */
    private fun label(container: ViewGroup): String =
        if (container.childCount > 1) ((container.getChildAt(1) as ViewGroup).getChildAt(0) as TextView).text.toString()
        else container.findViewById<TextView>(IdResources.card_title)!!.text.toString()

    /** Each row of the view as text: a header's title, or the labels of its cards. */
    private fun rows(view: HomeActionCardsView): List<List<String>> =
        view.children.map { row ->
            row.findViewById<TextView>(IdResources.section_title)?.let { listOf("# ${it.text}") }
                ?: (row as ViewGroup).children.map { label(it as ViewGroup) }.toList()
        }.toList()

    /**
     * Skips header rows, flattens the card containers of the other rows and returns the card_root
     * of the first container whose label matches. If no label matches, first throws.
     */
    private fun card(view: HomeActionCardsView, label: String): View =
        view.children.filter { it.findViewById<View>(IdResources.section_title) == null }
            .flatMap { (it as ViewGroup).children }
            .first { label(it as ViewGroup) == label }.findViewById(IdResources.card_root)!!

    /**
     * The rows without any feed: one full-width card, then two rows of two.
     */
    private val fiveCards = listOf(
        listOf("Icons"), listOf("Wallpapers", "Request icons"), listOf("Rate the app", "Tutorials"))

    @Test
    fun theHomeSectionShowsTheFiveCardsThenTheDiscoverFeedFromTheServer() {
        server = StubServer().start()
        val (_, view) = homeCards()
        // More than three children means rows were added after the three fixed card rows, so the
        // feed has arrived.
        waitUntil { view.childCount > 3 }

        // The entry linking to this app and the one without a picture are left out; captions come
        // from text.<device language>, else text.en.
        assertEquals(fiveCards + listOf(listOf("# Discover"), listOf("Dark icon pack"), listOf("Wallpaper Studio")),
            rows(view))
        val icons = card(view, "Icons")
        assertEquals("48,000+", icons.findViewById<TextView>(IdResources.card_dynamic_text)!!.text)
        // The Icons card shows its dynamic text in place of its icon.
        assertEquals(View.GONE, icons.findViewById<View>(IdResources.card_icon)!!.visibility)

        // The wide (2:1) image wins over the square one; both load from the server.
        val wide = card(view, "Dark icon pack").findViewById<ImageView>(IdResources.card_image)!!
        val square = card(view, "Wallpaper Studio").findViewById<ImageView>(IdResources.card_image)!!
        // The images load asynchronously, so the test waits for both drawables. A 2:1 image has
        // width equal to twice its height, for example 200 by 100.
        waitUntil { wide.drawable != null && square.drawable != null }
        assertEquals(2 * wide.drawable.intrinsicHeight, wide.drawable.intrinsicWidth)
        assertEquals(square.drawable.intrinsicHeight, square.drawable.intrinsicWidth)
    }

    @Test
    fun withTheServerDownTheCardsComeAloneUnlessTheSplashPreloadCachedTheFeed() {
        server = StubServer().start()
        var preloaded = false
        // The preload runs while the server is still up, which stores the feed in the cache. The
        // server is only stopped once the callback has fired.
        NetworkConfig.preloadDiscover { preloaded = true }
        waitUntil { preloaded }
        server!!.stop()
        server = null
        serverDown()

        var (_, view) = homeCards()
        // With the cache filled, the view is complete at once: three card rows, one header and two
        // feed rows make 3 + 1 + 2 = 6 children.
        assertEquals(6, view.childCount)

        cacheDiscover(null)
        view = homeCards().second
        Thread.sleep(200)
        // The 200 ms sleep and one second of looper time give the failed fetch a chance to come
        // back, so the check below would catch any feed rows it added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(fiveCards, rows(view))
    }

    @Test
    fun tappingASectionCardSwitchesToThatSection() {
        serverDown()
        // Each label gets a fresh activity. The 150 ms of looper time lets the section switch
        // finish before the selected item and the fragment type are checked.
        for ((label, item) in listOf("Tutorials" to IdResources.tutorials, "Wallpapers" to IdResources.wallpapers)) {
            val (activity, view) = homeCards()
            card(view, label).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
            assertEquals(item, activity.bottomNavigation!!.selectedItemId)
            val section = activity.supportFragmentManager.findFragmentById(ViewIds.fragments_container)
            assertTrue(if (label == "Tutorials") section is TutorialLoader else section is BlueprintViewerScreen)
        }
    }

    @Test
    fun tappingReviewAsksPlayForAReviewAndLinksOpen() {
        server = StubServer().start()
        val (activity, view) = homeCards()
        waitUntil { view.childCount > 3 }
        ShadowLog.clear()

        // No Play Store here: the request is refused and the store listing opens instead.
        card(view, "Rate the app").performClick()
        // Runs the review request's callbacks, so its log line and the fallback store intent exist
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { "requestInAppReview (com.zennolix.app.glassifypro)" in it.msg })
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.zennolix.app.glassifypro"),
            shadowOf(activity).nextStartedActivity.data)

        card(view, "Wallpaper Studio").performClick()
        val link = shadowOf(activity).nextStartedActivity
        // A feed entry with a plain web link opens it through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(Uri.parse("https://example.org/wallpaper-studio"), link.data)

        // A store link with no store app opens the web listing.
        card(view, "Dark icon pack").performClick()
        // A store link falls back to the web listing when there is no store app.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app.darkifysolid"),
            shadowOf(activity).nextStartedActivity.data)
    }
}
