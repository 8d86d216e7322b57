package com.app.dashboard.glassify

import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import unnamed.IdResources
import unnamed.ViewIds

/**
 * The changelog (options menu and once per version after start), the rating dialog (once per
 * major version after start) and the donate dialog (options menu).
 */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val ratingPrefs = app.getSharedPreferences("rating_prefs", Context.MODE_PRIVATE)

    private fun after(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun shown(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun changelogDialogs() = shown().filter { (it as? AlertDialog)?.listView != null }

    private fun ratingDialogs() = shown().filter { it.findViewById<View>(IdResources.rowStars) != null }

    /** The changelog's rows as the dialog's list draws them. */
    private fun rows(dialog: Dialog): List<String> {
        val list = (dialog as AlertDialog).listView
        return (0 until list.adapter.count).map {
            list.adapter.getView(it, null, list).findViewById<TextView>(ViewIds.kau_changelog_text)!!.text.toString()
        }
    }

    @Test
    fun theChangelogItemShowsTheVersionsAndTheirLines() {
        val activity = start()
        // Marked as shown, so the start shows no changelog of its own.
        unnamed.ContextUtils.setShown(activity)
        after(100)
        assertTrue(changelogDialogs().isEmpty())

        assertTrue(activity.toolbar!!.menu.findItem(ViewIds.changelog).isVisible)
        shadowOf(activity).clickMenuItem(ViewIds.changelog)
        val dialog = changelogDialogs().single()
        assertEquals(listOf(
            "Version 1.0",
            "Day widgets in English and Arabic with today's Gregorian, Hijri or dual date",
            "A time widget",
            "Widget settings: sizes, Hijri offset and colour",
            "Icon requests, wallpapers and video tutorials in the app",
        ), rows(dialog))
        val list = (dialog as AlertDialog).listView
        // The version row and the lines have their own layouts, and no row can be picked.
        assertEquals(listOf(0, 1), (0..1).map { list.adapter.getItemViewType(it) })
        assertFalse(list.adapter.isEnabled(0))
        assertEquals("Changelog", titleOf(dialog))
    }

    @Test
    fun theChangelogShowsByItselfOncePerVersion() {
        val first = start()
        after(100)
        assertEquals(1, changelogDialogs().size)
        changelogDialogs().single().dismiss()

        // The next start of the same version shows none.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        after(100)
        assertTrue(changelogDialogs().isEmpty())

        // A changelog seen under another version code shows again.
        first.prefs().editor.putLong("changelog_version", 0L).commit()
        start()
        after(100)
        assertEquals(1, changelogDialogs().size)
    }

    @Test
    fun fourOrFiveStarsRecordTheRatingAndAskPlayForAReview() {
        start()
        after(300)
        val dialog = ratingDialogs().single()
        ShadowLog.clear()
        dialog.findViewById<ImageView>(IdResources.imgStar5)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ratingPrefs.getBoolean("rating_acknowledged", false))
        assertEquals("1", ratingPrefs.getString("rating_major", null))
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { "requestInAppReview (com.zennolix.app.glassifypro)" in it.msg })
        assertFalse(dialog.isShowing)

        // Rated for this major version: the next start does not ask again.
        start()
        after(300)
        assertTrue(ratingDialogs().isEmpty())
    }

    @Test
    fun fewerStarsThankThenCloseAndANewMajorVersionAsksAgain() {
        start()
        after(300)
        val dialog = ratingDialogs().single()
        ShadowLog.clear()
        dialog.findViewById<ImageView>(IdResources.imgStar2)!!.performClick()

        val stars = listOf(IdResources.imgStar1, IdResources.imgStar2, IdResources.imgStar3)
            .map { dialog.findViewById<ImageView>(it)!! }
        assertNotNull(stars[0].colorFilter)
        assertEquals(stars[0].colorFilter, stars[1].colorFilter)
        assertTrue(stars[1].colorFilter != stars[2].colorFilter)
        assertEquals(View.GONE, dialog.findViewById<View>(IdResources.tvTitle)!!.visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(IdResources.rowStars)!!.visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(IdResources.rowNumbers)!!.visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(IdResources.tvThankYou)!!.visibility)
        assertTrue(ShadowLog.getLogsForTag("PlayCore").isEmpty())
        assertTrue(ratingPrefs.getBoolean("rating_acknowledged", false))

        after(1_500)
        assertTrue(dialog.isShowing)
        after(100)
        assertFalse(dialog.isShowing)

        // A rating given under an older major version does not count for this one.
        ratingPrefs.edit().putString("rating_major", "0").commit()
        start()
        after(300)
        assertEquals(1, ratingDialogs().size)
    }

    /** Starts the main screen and waits until the billing client has listed the products on sale. */
    private fun startWithProducts(): MainActivity {
        val activity = start()
        repeat(300) {
            if (activity.billingViewModel.inAppLiveData.value != null) return activity
            Thread.sleep(10)
            after(10)
        }
        throw AssertionError("no products listed")
    }

    private fun titleOf(dialog: Dialog) =
        dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    @Test
    fun donateOffersTheDonationsAndTheFlowEndsUnpaid() {
        val activity = startWithProducts()
        assertTrue(activity.toolbar!!.menu.findItem(ViewIds.donate).isVisible)

        shadowOf(activity).clickMenuItem(ViewIds.donate)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Donate", titleOf(dialog))
        val choices = dialog.listView
        assertEquals(listOf("1_icon", "5_icon", "10_icon", "20_icon"),
            (0 until choices.adapter.count).map { choices.adapter.getItem(it).toString() })

        // The billing flow starts for the choice and ends without a purchase.
        choices.performItemClick(null, 2, 2)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(0, app.getSharedPreferences("jfdb_confs", Context.MODE_PRIVATE).getInt("request_purchase_count", 0))
    }

    @Test
    fun withoutAConnectionOrALoadedDonationDonateFallsBackToThePurchaseDialog() {
        val activity = startWithProducts()
        // Only listed products whose id is a donation are offered; none listed, none offered.
        activity.billingViewModel.inAppLiveData.value = emptyList<Any>()
        activity.showDonateDialog()
        assertEquals("Premium icon requests", titleOf(ShadowDialog.getLatestDialog()))

        // Disconnected, the donate item hides and donating falls back as well.
        activity.billingViewModel.billingClient!!.endConnection()
        activity.invalidateOptionsMenu()
        after(10)
        assertFalse(activity.toolbar!!.menu.findItem(ViewIds.donate).isVisible)
        activity.showDonateDialog()
        assertEquals("Premium icon requests", titleOf(ShadowDialog.getLatestDialog()))
    }
}
