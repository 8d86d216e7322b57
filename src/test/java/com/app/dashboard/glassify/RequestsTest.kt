/*
 * Drives the icon-request section of MainActivity under Robolectric. A setup step seeds shared
 * preferences, fake launcher apps and a mail handler. Each test then opens the section, selects
 * apps by label, and either sends them or asks for fixes. The helpers share the `activity` field,
 * which openRequests (or a test's own buildActivity) must set before `fragment`, select, send or
 * openFixes are used. All waiting goes through `until`, which advances the main looper in 10 ms
 * steps so that loading, sending and network replies can finish. Results are checked through the
 * started mail intent, the zip it points at, the preferences holding the quota and credits, the
 * latest dialog, and the posts a StubServer records.
 */
package com.app.dashboard.glassify

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import stubs.StubServer
import unnamed.IdResources
import unnamed.PlayBillingClient
import unnamed.R
import unnamed.RequestFragment
import unnamed.ResponseConverter
import unnamed.ViewIds

/**
 * Runs under Robolectric, so the activity, package manager, looper and dialogs are shadows that
 * the tests can seed and inspect.
 */
@RunWith(RobolectricTestRunner::class)
class RequestsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The preferences file holding the free quota (apps_to_request, saved_time_millis) and the
     * purchased credits (request_purchase_count). The assertions read it, and one test writes to
     * it to fake elapsed time.
     */
    private val confs = app.getSharedPreferences("jfdb_confs", Context.MODE_PRIVATE)

    /**
     * Runs before each test. The list assertions later rely on starting from exactly these three
     * launcher apps and this one mail handler.
     */
    @Before
    fun installApps() {
        // This version's changelog has been seen and the app rated, so no dialog shows by itself.
        confs.edit().putLong("changelog_version", 1L).apply()
        app.getSharedPreferences("rating_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("rating_acknowledged", true).putString("rating_major", "1").apply()
        // On a device the public folders are inside external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Settings has an icon in the pack's appfilter; the others have none.
        launcherApp("com.android.settings", "com.android.settings.Settings", "Settings")
        launcherApp("org.example.notes", "org.example.notes.Start", "Notes")
        launcherApp("org.example.camera", "org.example.camera.Main", "Camera")
        // The mail app the request goes to.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:")), resolveInfo("com.google.android.gm", "Gmail", "Gmail"))
    }

    /**
     * Builds the minimal ResolveInfo that the package manager shadow returns for a query. The
     * label comes from nonLocalizedLabel, and the activity name is the package joined to cls with
     * a dot. For example, ("org.example.notes", "Start") gives org.example.notes.Start.
     */
    private fun resolveInfo(pkg: String, cls: String, label: String) = ResolveInfo().apply {
        nonLocalizedLabel = label
        activityInfo = ActivityInfo().apply {
            packageName = pkg
            name = "$pkg.$cls"
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        }
    }

    /**
     * Registers the app as an answer to the launcher query (MAIN plus LAUNCHER). The package
     * prefix is removed from cls first so it is not doubled. A cls without the prefix, such as
     * "Main", is used unchanged and gives org.example.app1.Main.
     */
    private fun launcherApp(pkg: String, cls: String, label: String) {
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            resolveInfo(pkg, cls.removePrefix("$pkg."), label))
    }

    /**
     * Polls up to 500 times. Each round runs the main-looper tasks due in the next 10 ms, then
     * sleeps 10 ms of real time so background threads can progress. It returns as soon as the
     * condition holds; otherwise, after about 5 s of looper time, it fails the test with the given
     * description.
     */
    private fun until(what: String, condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("Timed out waiting for $what")
    }

    private lateinit var activity: MainActivity
    /**
     * Looked up on each access rather than stored, because the section's fragment is only attached
     * after navigation. The cast throws if another fragment fills the container.
     */
    private val fragment get() = activity.supportFragmentManager.findFragmentById(ViewIds.fragments_container) as RequestFragment

    /**
     * Must run before select or send. It builds the activity through its whole lifecycle, switches
     * to the request section and waits until the adapter lists at least one app.
     */
    private fun openRequests() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.selectNavigationItem(IdResources.request)
        until("the request list") { fragment.adapter.itemCount > 0 }
    }

    /**
     * Clicks each named app's row in the given order, and the fragment counts each click as a
     * selection. A name missing from the list gives position -1, and the test then fails rather
     * than skipping it.
     */
    private fun select(vararg names: String) {
        val recycler = fragment.recyclerView!!
        names.forEach { name ->
            val position = fragment.adapter.requests.indexOfFirst { it.name == name }
            // The recycler has no real window size here, so it is scrolled, measured and laid out
            // as a 1080x1920 screen. This binds a view holder for the scrolled-to row before it is
            // clicked.
            recycler.scrollToPosition(position)
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 1920)
            recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
    }

    /** Sends the selection; gives the mail intent, or null when none was started. */
    private fun send(): Intent? {
        // Recorded dialogs are cleared first so that an earlier dialog cannot end the wait below.
        // The wait ends either on a started activity (the mail) or on a newly shown dialog, such
        // as a limit message.
        ShadowDialog.reset()
        shadowOf(activity).clickMenuItem(R.id.send_request)
        var mail: Intent? = null
        until("the send to finish") {
            // nextStartedActivity consumes the intent, so it is kept in mail as soon as it
            // appears.
            mail = shadowOf(activity).nextStartedActivity
            mail != null || ShadowDialog.getLatestDialog()?.isShowing == true
        }
        return mail
    }

    /**
     * Returns the view followed, depth first, by every view below it, so cards can be found
     * anywhere in the window.
     */
    private fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Reads the platform message text of a dialog, by default the one shown last. It fails if that
     * dialog has no such view.
     */
    private fun message(dialog: Dialog = ShadowDialog.getLatestDialog()) =
        dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Reaches the section from the home card instead of the navigation. It expects only Camera and
     * Notes, in that order, because Settings already has an icon. A component is written as
     * package/class.
     */
    @Test
    fun theHomeRequestCardOpensTheRequestSectionWithTheInstalledAppsTheAppfilterLacks() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val card = { descendants(activity.window.decorView).firstOrNull {
            it.id == IdResources.card_root && it.findViewById<TextView>(IdResources.card_title)?.text == "Request icons" } }
        until("the home cards") { card() != null }
        card()!!.performClick()
        // Uses as? and a default of 0 because the container may still hold the home fragment until
        // the click takes effect.
        until("the request list") {
            (activity.supportFragmentManager.findFragmentById(ViewIds.fragments_container) as? RequestFragment)?.adapter?.itemCount ?: 0 > 0
        }
        assertEquals(listOf("Camera", "Notes"), fragment.adapter.requests.map { it.name })
        assertEquals("org.example.camera/org.example.camera.Main", fragment.adapter.requests[0].component)
    }

    /**
     * Checks the whole mail. The intent goes to the mail package registered in setup. The attached
     * zip lies in the directory that ResponseConverter.findWritableDirectory picks, and holds one
     * PNG per selected app plus appfilter.xml.
     */
    @Test
    fun twoSelectedAppsGoOutAsAZipOfIconsOnAMail() {
        // An accented name gives a plain file name.
        launcherApp("org.example.cafe", "org.example.cafe.Main", "Café")
        openRequests()
        select("Café", "Notes")
        val mail = send()!!

        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("com.google.android.gm", mail.`package`)
        assertEquals("Icon request", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val zipUri = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The attachment is shared through a FileProvider with this authority; only its last path
        // segment names the file on disk.
        assertEquals("com.zennolix.app.glassifypro.requests", zipUri.authority)
        val zip = File(ResponseConverter.findWritableDirectory(app), zipUri.lastPathSegment!!)
        ZipFile(zip).use { archive ->
            assertEquals(setOf("cafe.png", "notes.png", "appfilter.xml"), archive.entries().toList().map { it.name }.toSet())
            val appfilter = archive.getInputStream(archive.getEntry("appfilter.xml")).reader().readText()
            assertTrue(appfilter.contains("ComponentInfo{org.example.notes/org.example.notes.Start}\" drawable=\"notes\""))
        }
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Café\norg.example.cafe/org.example.cafe.Main"))
        // A free request uses up the quota of five apps.
        assertEquals(3, confs.getInt("apps_to_request", -1))
        // A successful send clears the selection.
        assertTrue(fragment.adapter.selected.isEmpty())
    }

    @Test
    fun theRequestLimitsBlockASendPastThem() {
        (1..4).forEach { launcherApp("org.example.app$it", "Main", "App $it") }
        openRequests()

        // Six apps are more than the five of the quota.
        select("App 1", "App 2", "App 3", "App 4", "Camera", "Notes")
        // null here means the limit dialog showed and no mail was started.
        assertNull(send())
        assertEquals("You can request up to 5 apps now.", message())

        // Five use it up; the next request then waits out the hour.
        select("Notes")
        assertTrue(send() != null)
        // With the quota at 0 and the last send's time saved, even a single app is refused and has
        // to wait 60 minutes.
        select("Notes")
        assertNull(send())
        assertEquals("You can send your next request in 60 minutes.", message())

        // Once the hour has passed the quota is back.
        confs.edit().putLong("saved_time_millis", System.currentTimeMillis() - 61 * 60_000L).apply()
        // Moving saved_time_millis back 61 minutes puts the last send past the hour. The
        // still-selected Notes then goes out, and the restored quota of 5 minus one app leaves 4.
        assertTrue(send() != null)
        assertEquals(4, confs.getInt("apps_to_request", -1))
    }

    /**
     * Covers the credit path: the premium card shows while request_purchase_count is 0, and the
     * count card replaces it once credits exist.
     */
    @Test
    fun withoutCreditsThePremiumCardShowsAndAPaidPurchaseAddsCreditsTheNextSendSpends() {
        openRequests()
        assertEquals(View.VISIBLE, fragment.premiumCard!!.visibility)
        assertEquals(View.GONE, fragment.premiumCountCard!!.visibility)

        fragment.tryPremiumButton!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The purchase dialog's list items are compared by toString, so they must be the product
        // ids themselves, in this order.
        val products = dialog.findViewById<ListView>(androidx.appcompat.R.id.select_dialog_listview)!!
        assertEquals(listOf("1_icon", "5_icon", "10_icon", "20_icon"),
            (0 until products.adapter.count).map { products.adapter.getItem(it).toString() })

        // The flow the user starts ends unpurchased: nothing is credited.
        products.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, confs.getInt("request_purchase_count", 0))
        assertEquals(View.VISIBLE, fragment.premiumCard!!.visibility)

        // The test pays for five requests.
        (activity.billingViewModel.billingClient as PlayBillingClient).purchase("5_icon")
        until("the credits") { fragment.premiumCountCard!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, fragment.premiumCard!!.visibility)
        assertEquals("5", fragment.countView!!.text.toString())
        // No dialog is left open once the credits show.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

        select("Camera", "Notes")
        assertTrue(send() != null)
        // Two apps spend two credits, 5 − 2 = 3, which is shown in countView and stored in
        // request_purchase_count.
        assertEquals("3", fragment.countView!!.text.toString())
        assertEquals(3, confs.getInt("request_purchase_count", 0))
        // A premium request leaves the free quota alone.
        assertEquals(-1, confs.getInt("apps_to_request", -1))
    }

    /** Opens the fixes dialog for Camera and Notes; gives its note fields. */
    private fun openFixes(): List<EditText> {
        openRequests()
        select("Camera", "Notes")
        // The fixes action opens activity.requestFixesDialog, whose fixes_list holds one EditText
        // per selected app.
        shadowOf(activity).clickMenuItem(IdResources.request_fixes)
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.requestFixesDialog!!.findViewById<ViewGroup>(R.id.fixes_list)!!
        return (0 until list.childCount).map { list.getChildAt(it) as EditText }
    }

    /**
     * Resets the recorded dialogs so that a later wait sees only the reply dialog. The positive
     * button runs the dialog's own validation before anything is posted.
     */
    private fun submit() {
        ShadowDialog.reset()
        activity.requestFixesDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun theFixesDialogRefusesAnEmptyOrVagueNoteAndSendsFilledNotesToTheIconsFixEndpoint() {
        // The StubServer records each post as a path and body. It is stopped in finally, so it is
        // shut down even when an assertion fails.
        val server = StubServer().start()
        try {
            val notes = openFixes()
            assertEquals(2, notes.size)

            // Both notes are empty; the first is refused with an error on its field.
            submit()
            assertEquals("Please write what needs fixing.", notes[0].error)
            notes[0].setText("The icon looks blurry on dark wallpapers")
            // A note of repeated short words counts as vague. The dialog stays open and nothing is
            // posted.
            notes[1].setText("ok ok")
            submit()
            assertEquals("Please describe the problem in a few clear words.", notes[1].error)
            assertTrue(activity.requestFixesDialog!!.isShowing)
            assertTrue(server.received.isEmpty())

            notes[1].setText("Please use the new blue notebook shape")
            submit()
            // With every note valid, the dialog closes. The post runs asynchronously, so the reply
            // dialog is waited for.
            assertTrue(!activity.requestFixesDialog!!.isShowing)
            until("the answer") { ShadowDialog.getLatestDialog() != null }
            assertEquals("Thank you! Your notes were sent.", message())
            val (path, body) = server.received.single()
            assertEquals("/api/icons-fix/v1/", path)
            // The bodies are compared as parsed JSON, so whitespace and key order do not matter,
            // but the order of items does.
            assertEquals(JsonParser.parseString("""{"app":"glassifypro","v":1,"items":[
                {"package":"org.example.camera","name":"Camera","note":"The icon looks blurry on dark wallpapers"},
                {"package":"org.example.notes","name":"Notes","note":"Please use the new blue notebook shape"}]}"""),
                JsonParser.parseString(body))
        } finally {
            server.stop()
        }
    }

    @Test
    fun whenTheServerIsDownTheUserIsToldTheNotesWereNotSent() {
        // Nothing listens at the address NetworkConfig is pointed at.
        val down = StubServer().start().also { it.stop() }.base
        // Points the app's requests at that address. The property is cleared in finally so that
        // later tests use the default.
        System.setProperty("networkconfig.base", down)
        try {
            val notes = openFixes()
            notes[0].setText("The icon looks blurry on dark wallpapers")
            notes[1].setText("Please use the new blue notebook shape")
            submit()
            until("the answer") { ShadowDialog.getLatestDialog() != null }
            assertEquals("Your notes could not be sent. Please try again later.", message())
        } finally {
            System.clearProperty("networkconfig.base")
        }
    }
}
