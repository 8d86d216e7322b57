package dev.ralvirex.blueprint.ui.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomnavigation.BottomNavigationView
import dev.ralvirex.blueprint.R
import dev.ralvirex.blueprint.ui.fragments.HomeFragment
import kotlinx.coroutines.launch
import unnamed.AboutViewModel
import unnamed.ActionClickListener
import unnamed.ActionLambda
import unnamed.AppUtils
import unnamed.BaseViewModel
import unnamed.BillingActivity
import unnamed.CountLimitMode
import unnamed.CountLimitRequest
import unnamed.DelayedCountLimitLambda
import unnamed.EmailIntentBuilder
import unnamed.ExportIconsLambda
import unnamed.IdResources
import unnamed.LayoutRes
import unnamed.RequestFragment
import unnamed.RequestViewModel
import unnamed.ResponseConverter
import unnamed.StatefulRecyclerFragment.Companion.submitItems
import unnamed.TutorialLoader
import unnamed.BlueprintViewerScreen
import unnamed.ViewIds

/**
 * The dashboard's main activity: a toolbar, the fragments container that shows the selected
 * section, and the bottom navigation that selects it.
 */
abstract class BlueprintActivity : BillingActivity() {

    abstract fun ak(): Boolean

    abstract fun ao()

    abstract fun viewModel(): BaseViewModel

    abstract fun isDebuggable(): Boolean

    var toolbar: Toolbar? = null
    var bottomNavigation: BottomNavigationView? = null

    /**
     * The fragment each bottom-navigation item shows.
     */
    open val sections: Map<Int, () -> Fragment>
        get() = mapOf(
            IdResources.home to { HomeFragment() },
            IdResources.tutorials to { TutorialLoader() },
            IdResources.request to { RequestFragment() },
            IdResources.wallpapers to { BlueprintViewerScreen() },
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blueprint)
        initViews()
        // The request section's apps reach it through this activity.
        requestsViewModel.activity = this
        requestsViewModel.requestsLiveData.observe(this) { requestFragment()?.submitItems(it) }
        // After a recreation the fragment manager brings the shown section back by itself.
        if (savedInstanceState == null) {
            bottomNavigation?.let { selectNavigationItem(it.selectedItemId) }
        }
    }

    override fun initViews() {
        toolbar = findViewById(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        bottomNavigation = findViewById(ViewIds.bottom_navigation)
        bottomNavigation?.setOnItemSelectedListener { item -> showSection(item.itemId) }
        // Run again once a purchase is credited: the request section shows the new credits and
        // the purchase's progress dialog closes.
        requestFragment()?.run {
            if (purchaseCount > 0) showCountCard() else showPremiumCard()
            adapter.apply { hasPremium = purchaseCount > 0 }.refresh()
            updateCountText()
        }
        dismissDialogs()
    }

    /**
     * Selects the bottom-navigation item with this id, which shows its section; an id with no item
     * changes nothing.
     */
    fun selectNavigationItem(itemId: Int) {
        bottomNavigation?.selectedItemId = itemId
    }

    private fun showSection(itemId: Int): Boolean {
        val section = sections[itemId] ?: return false
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.fragments_container, section())
            .commit()
        invalidateOptionsMenu()
        return true
    }

    // Icon requests (the request section) ---------------------------------------------------

    private val requestsViewModel by lazy { ViewModelProvider(this).get(RequestViewModel::class.java) }

    /**
     * The request-fixes dialog while it is shown.
     */
    var requestFixesDialog: AlertDialog? = null

    fun appPreferences(): AboutViewModel? = prefs()

    fun requestViewModel(): RequestViewModel? = requestsViewModel

    /**
     * The request section lists only the apps whose icons the pack lacks.
     */
    open fun showAllApps(): Boolean = false

    override fun onDestroy() {
        // The view model outlives this activity; it must not hold on to it.
        if (requestsViewModel.activity === this) requestsViewModel.activity = null
        super.onDestroy()
    }

    private fun requestFragment(): RequestFragment? =
        supportFragmentManager.findFragmentById(ViewIds.fragments_container) as? RequestFragment

    /**
     * The toolbar's options menu: the request section's actions, then the changelog item (handled
     * in ChangelogBaseActivity) and the donate item, which BillingActivity shows or hides.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.request_actions, menu)
        menuInflater.inflate(R.menu.blueprint_toolbar, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The request actions belong to the request section.
        val inRequests = bottomNavigation?.selectedItemId == IdResources.request
        menu.findItem(R.id.send_request)?.isVisible = inRequests
        menu.findItem(IdResources.request_fixes)?.isVisible = inRequests
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.send_request -> { sendIconRequest(); true }
        IdResources.request_fixes -> { showRequestFixes(); true }
        ViewIds.donate -> { showDonateDialog(); true }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * The request section's "request fixes" action: a dialog with a note for each selected app,
     * sent to the icons-fix endpoint once the notes pass their check.
     */
    fun showRequestFixes() {
        val apps = requestFragment()?.adapter?.selected?.toList().orEmpty()
        if (apps.isEmpty()) {
            showRequestMessage(getString(R.string.request_select_apps))
            return
        }
        val view = layoutInflater.inflate(LayoutRes.fragment_request_fixes, null) as ScrollView
        val list = view.findViewById<LinearLayout>(R.id.fixes_list)!!
        val notes = ArrayList<EditText>()
        for (app in apps) {
            val note = EditText(this).apply { hint = getString(R.string.fixes_note_hint, app.name) }
            notes += note
            list.addView(note)
        }
        val dialog = AppUtils.createDialog(this, R.style.MyApp_StandaloneDialogTheme, ActionLambda(4, view))
        requestFixesDialog = dialog
        dialog.show()
        // Submit checks the notes first, so notes that fail keep the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ActionClickListener(notes, this, apps, 2))
    }

    /**
     * The request section's send action: the selected apps go out by mail when the request limits
     * allow it. With credits the request is premium, and only the credits limit it.
     */
    fun sendIconRequest() {
        val fragment = requestFragment() ?: return
        val apps = fragment.adapter.selected
        if (apps.isEmpty()) {
            showRequestMessage(getString(R.string.request_select_apps))
            return
        }
        val premium = fragment.adapter.hasPremium
        val limit = ResponseConverter.checkRequestLimit(this, ArrayList(apps), apps.size, premium, fragment.purchaseCount)
        if (limit.mode == CountLimitMode.COUNT_LIMITED) {
            requestsViewModel.viewModelScope.launch(block = DelayedCountLimitLambda(requestsViewModel, true, limit.count))
        } else {
            handleRequestLimit(limit, true)
        }
    }

    /**
     * Acts on a request's limit state: a request within the limits is sent when send is set, and
     * a limited one is explained to the user.
     */
    fun handleRequestLimit(request: CountLimitRequest, send: Boolean) {
        when (request.mode) {
            CountLimitMode.COUNT_LIMITED -> showRequestMessage(
                if (request.count > 0) getString(R.string.request_limit_count, request.count)
                else getString(R.string.request_limit_reached)
            )
            CountLimitMode.TIME_LIMITED -> showRequestMessage(
                getString(R.string.request_limit_time, ((request.timeLeft + 59_999) / 60_000).toInt())
            )
            else -> if (send) exportIconRequest()
        }
    }

    private fun showRequestMessage(message: String) {
        AppUtils.createDialog(this, R.style.MyApp_StandaloneDialogTheme, ActionLambda(3, message)).show()
    }

    /**
     * Saves the selected apps' icons and their appfilter entries, zips them and opens a mail with
     * the zip; then credits pay for a premium request, or a free one uses up the quota.
     */
    private fun exportIconRequest() {
        val fragment = requestFragment() ?: return
        val apps = ArrayList(fragment.adapter.selected)
        val premium = fragment.adapter.hasPremium
        lifecycleScope.launch {
            val (zip, text) = ExportIconsLambda(this@BlueprintActivity, apps, false, false).invoke(this)
            if (zip == null) {
                showRequestMessage(getString(R.string.request_export_failed))
                return@launch
            }
            val mail = EmailIntentBuilder(getString(R.string.email), getString(R.string.email_subject), text).apply {
                attachment = FileProvider.getUriForFile(this@BlueprintActivity, "$packageName.requests", zip)
            }.createIntent(this@BlueprintActivity)
            startActivity(mail)
            if (premium) fragment.spendPurchases(apps.size)
            else ResponseConverter.consumeRequestQuota(this@BlueprintActivity, apps.size)
            fragment.adapter.apply { selected.clear() }.refresh()
        }
    }
}
