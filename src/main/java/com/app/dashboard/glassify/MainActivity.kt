/*
 * Hosts the main Blueprint screen, starts an in-app update check and, on resume, may show a
 * widget-migration dialog. onCreate refreshes widgets, stores the AppUpdateManager in
 * UpdateHolder, routes a successful update-info query toward updateLauncher through
 * FunctionListener and ActionLambda, and posts ActivityTask 300 ms later. onResume shows the
 * dialog only while the activity is alive, no earlier dialog is showing and at least one of the
 * six widget providers has a placed instance. It then records the day and refreshes widgets again.
 * migrationDialog is the state shared by onResume and onDestroy, which dismisses it.
 */
package com.app.dashboard.glassify

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.app.dashboard.glassify.widgets.DayLgAr
import com.app.dashboard.glassify.widgets.DayLgArB
import com.app.dashboard.glassify.widgets.DayLgEn
import com.app.dashboard.glassify.widgets.DaySmAr
import com.app.dashboard.glassify.widgets.DaySmEn
import com.app.dashboard.glassify.widgets.TimeWdg
import com.google.android.material.button.MaterialButton
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.zennolix.app.glassifypro.R
import dev.ralvirex.blueprint.ui.activities.BlueprintActivity
import java.util.Calendar
import unnamed.ActionLambda
import unnamed.ActivityTask
import unnamed.AppUtils
import unnamed.BaseViewModel
import unnamed.ClickActionListener
import unnamed.DefaultLambdaFactory
import unnamed.FunctionListener
import unnamed.IdResources
import unnamed.MainViewModel
import unnamed.ResultCallback
import unnamed.SplashActivityHelper
import unnamed.UpdateHolder
import unnamed.ViewLookup
import unnamed.WidgetConfigStore

class MainActivity : BlueprintActivity() {

    companion object
    /**
     * Registered as a field initializer, so registration happens during construction; AndroidX
     * requires result launchers to be registered before the activity reaches STARTED and throws
     * IllegalStateException for later registration.
     */
    private val updateLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), ResultCallback(4, this))

    override fun ak(): Boolean = true

    /**
     * Created on first access through viewModel(), then reused for the activity's lifetime.
     */
    private val mainViewModel by lazy(DefaultLambdaFactory(17))

    private var migrationDialog: AlertDialog? = null

    /**
     * Checks the six provider classes in list order and stops at the first whose AppWidgetManager
     * id array is non-empty; returns false when no widget of any of them is placed.
     */
    fun hasWidgetInstalled(): Boolean {
        val manager = AppWidgetManager.getInstance(this@MainActivity)
        return listOf(
            DayLgAr::class.java,
            DayLgArB::class.java,
            DayLgEn::class.java,
            DaySmAr::class.java,
            DaySmEn::class.java,
            TimeWdg::class.java
        ).any {
            manager.getAppWidgetIds(ComponentName(this, it)).isNotEmpty()
        }
    }

    override fun ao() {
        isDebuggable()
    }

    override fun viewModel(): BaseViewModel = mainViewModel as MainViewModel

    // True for debuggable builds
    override fun isDebuggable(): Boolean = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    override fun amoledThemeRes(): Int = R.style.MyApp_Default_Amoled

    override fun themeRes(): Int = R.style.MyApp_Default

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WidgetConfigStore.performWidgetUpdate(this)

        val appUpdateManager = AppUpdateManagerFactory.create(this@MainActivity)
        UpdateHolder.appUpdateManager = appUpdateManager

        // Only a success listener is attached, so a failed update-info query never reaches
        // updateLauncher.
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo
        appUpdateInfoTask?.addOnSuccessListener(FunctionListener(6, ActionLambda(8, updateLauncher)))

        Handler(mainLooper).postDelayed(ActivityTask(14, this), 300)
    }

    override fun onResume() {
        super.onResume()
        if (isFinishing || isDestroyed) return
        // Prevents stacking a second dialog when the activity resumes while the first is still
        // open.
        if (migrationDialog?.isShowing == true) return
        if (!hasWidgetInstalled()) return

        val dialogView = layoutInflater.inflate(R.layout.widget_migration_dialog, null, false)
        // missingId always holds the id currently being looked up, so the exception at the end
        // names the first view not found; for example, if btnGetApp exists but imgIcon does not,
        // missingId stops at imgIcon.
        var missingId = IdResources.btnGetApp
        val btnGetApp = ViewLookup.findView<MaterialButton>(dialogView, missingId)
        if (btnGetApp != null) {
            missingId = IdResources.imgIcon
            if (ViewLookup.findView<ImageView>(dialogView, missingId) != null) {
                missingId = IdResources.tvDescription
                if (ViewLookup.findView<TextView>(dialogView, missingId) != null) {
                    missingId = IdResources.tvTitle
                    if (ViewLookup.findView<TextView>(dialogView, missingId) != null) {
                        val binding = SplashActivityHelper()
                        // The cast requires the layout's root to be a LinearLayout, otherwise it
                        // throws ClassCastException.
                        binding.delegate = dialogView as LinearLayout

                        val dialog = AppUtils.createDialog(this, R.style.MyApp_StandaloneDialogTheme, ActionLambda(9, binding))
                        migrationDialog = dialog

                        btnGetApp.setOnClickListener(ClickActionListener(6, this, dialog))

                        dialog.show()

                        // Remember the day the dialog was shown (year * 1000 + day of year)
                        val calendar = Calendar.getInstance()
                        // A day of year is at most 366, so years never overlap in this encoding
                        // and a later day always gives a larger number.
                        getSharedPreferences("widget_retire_prefs", MODE_PRIVATE).edit()
                            .putInt("retire_seen_day",
                                calendar.get(Calendar.YEAR) * 1000 +
                                        calendar.get(Calendar.DAY_OF_YEAR)
                            ).apply()

                        WidgetConfigStore.performWidgetUpdate(this)
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        // A showing dialog must not outlive the activity's window; onResume shows it again.
        migrationDialog?.dismiss()
        super.onDestroy()
    }
}
