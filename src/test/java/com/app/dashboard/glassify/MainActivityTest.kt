/*
 * Robolectric tests of what MainActivity does at start. With a day widget placed, the retire
 * dialog shows once, records the day in "widget_retire_prefs" and has the widgets redrawn without
 * their notice. Its get-app button opens the store listing, or the web listing when no store app
 * can take the link. Without a widget, no dialog shows and the update check only sets
 * UpdateHolder's manager. The last test puts a FakeAppUpdateManager in UpdateHolder, so it decides
 * which update the check sees.
 */
package com.app.dashboard.glassify

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.app.dashboard.glassify.widgets.DayLgAr
import com.app.dashboard.glassify.widgets.WidgetHost
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.zennolix.app.glassifypro.R
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ActionLambda
import unnamed.FunctionListener
import unnamed.IdResources
import unnamed.ResultCallback
import unnamed.UpdateHolder

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val retirePrefs = app.getSharedPreferences("widget_retire_prefs", Context.MODE_PRIVATE)

    /**
     * Binds widget id 7 to DayLgAr in the shadow AppWidgetManager only, with no drawn view, so
     * getAppWidgetIds reports a placed widget.
     */
    private fun placeWidget() {
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(7, AppWidgetProviderInfo().apply {
            provider = ComponentName(app, DayLgAr::class.java)
        })
    }

    /**
     * Runs the work queued on the main looper, so what MainActivity posts has run before the
     * asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun withAWidgetPlacedTheMigrationDialogShowsOnceAndGetTheAppOpensTheStore() {
        // WidgetHost draws real widget views, so the retire notice can be checked before and after
        // the dialog.
        WidgetHost.start()
        val widget = WidgetHost.place(DayLgAr::class.java)
        assertEquals(View.VISIBLE, WidgetHost.viewOf(widget).findViewById<View>(R.id.tvRetire)!!.visibility)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Going through onResume a second time must not add a second dialog, which the count of
        // one below checks.
        controller.pause().resume()
        idle()
        val shown = ShadowDialog.getShownDialogs().filter { it.isShowing }
        assertEquals(1, shown.size)
        // The stored day is year × 1000 + day of year; for example, day 45 gives year × 1000 + 45,
        // so each day of each year has its own value.
        val calendar = Calendar.getInstance()
        assertEquals(calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR),
            retirePrefs.getInt("retire_seen_day", -1))
        // The widgets were redrawn without their retire notice.
        assertEquals(View.GONE, WidgetHost.viewOf(widget).findViewById<View>(R.id.tvRetire)!!.visibility)

        shown[0].findViewById<View>(IdResources.btnGetApp)!!.performClick()
        val store = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.example.glassifywidgets"), store.data)
        assertFalse(shown[0].isShowing)
    }

    @Test
    fun withoutAStoreGetTheAppOpensTheWebListing() {
        placeWidget()
        val web = Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=com.example.glassifywidgets"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        // Starting an intent that nothing resolves now throws, so the market link cannot start and
        // only the web intent registered above can.
        shadowOf(app).checkActivities(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()

        ShadowDialog.getLatestDialog().findViewById<View>(IdResources.btnGetApp)!!.performClick()
        assertEquals(web.data, shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun withoutAWidgetNoDialogAndTheUpdateCheckOffersNothing() {
        // UpdateHolder is shared across tests, so it is cleared first and the asserts see only
        // what this start sets.
        UpdateHolder.appUpdateManager = null
        UpdateHolder.listener = null
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        assertEquals(-1, retirePrefs.getInt("retire_seen_day", -1))
        // The check went to the Play library, which has no store to ask here.
        assertNotNull(UpdateHolder.appUpdateManager)
        assertNull(UpdateHolder.listener)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun anAvailableUpdateIsOfferedAsAnImmediateUpdateAndNoUpdateIsNot() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // An IntentSender launcher of the kind an immediate update flow is started through.
        val launcher = activity.activityResultRegistry.register("update",
            ActivityResultContracts.StartIntentSenderForResult(), ResultCallback(4, activity))
        val manager = FakeAppUpdateManager(activity)
        // The fake replaces the Play manager, so each check below gets the update info set on it.
        UpdateHolder.appUpdateManager = manager
        UpdateHolder.listener = null

        manager.setUpdateNotAvailable()
        // With no update the chain starts no flow and leaves the listener null.
        manager.appUpdateInfo.addOnSuccessListener(FunctionListener(6, ActionLambda(8, launcher)))
        idle()
        assertFalse(manager.isImmediateFlowVisible)
        assertNull(UpdateHolder.listener)

        // Offers version code 2 with the immediate type allowed, so the same chain now starts the
        // flow and stores a listener.
        manager.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        manager.appUpdateInfo.addOnSuccessListener(FunctionListener(6, ActionLambda(8, launcher)))
        idle()
        assertTrue(manager.isImmediateFlowVisible)
        assertNotNull(UpdateHolder.listener)
    }
}
