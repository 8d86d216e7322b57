/*
 * Base activity that sets up a Play billing client when billing is enabled and offers purchase or
 * donation dialogs. onCreate builds the client and stores it on the shared BillingViewModel, which
 * acts as both purchase listener and connection callback. refreshProducts has the view model load
 * product details in the background and redraws the menu, whose donate item depends on hasPremium
 * and the donation_items resource. showDonateDialog reads those products back from the view model.
 * The dialog fields hold open dialogs so they can be dismissed before another opens and on
 * destroy.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.AppUtils.Companion.isNonEmpty
import dev.ralvirex.frames.R

abstract class BillingActivity : ChangelogBaseActivity(), BillingCallbacks {

	abstract fun initViews()

	companion object {
		@JvmStatic
		fun getProductItemIds(): ArrayList<String> {
			// Only the ids are returned and the numbers are dropped, giving 1_icon, 5_icon,
			// 10_icon, 20_icon in that order.
			val products = listOf(Pair("1_icon", 1), Pair("5_icon", 5), Pair("10_icon", 10), Pair("20_icon", 20))
			return products.mapTo(ArrayList(products.size)) { it.first }
		}
	}

	/**
	 * Resolved lazily from the activity's own ViewModelStore and default factory, so repeated
	 * reads return the same view model.
	 */
	val viewModelProvider =
		ViewModelLazy(BillingViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory })

	val billingViewModel: BillingViewModel get() = viewModelProvider.value

	/**
	 * Recomputed on every read; entries failing isNonEmpty are dropped, and any failure reading
	 * the array yields an empty list.
	 */
	val donationItems: List<String>
		get() = try {
			ContextUtils.getStringArray(this, R.array.donation_items).filter { it.isNonEmpty() }
		} catch (e: Exception) {
			emptyList()
		}

	val defaultBillingEnabled: Boolean = true

	open val isBillingEnabled: Boolean get() = defaultBillingEnabled

	/**
	 * Whether the viewer is asked to check the licence; no subclass asks.
	 */
	open val licenseCheckEnabled: Boolean get() = false

	/**
	 * Both must hold; either being false hides the donate menu item and sends showDonateDialog to
	 * the purchase dialog.
	 */
	val hasPremium: Boolean get() = isBillingEnabled && billingViewModel.isBillingReady()

	open fun onBillingReady() {}

	/**
	 * The text of a string resource, for dialogs that take text rather than an id.
	 */
	fun resolveString(@StringRes id: Int): String = getString(id)

	var premiumState: ProductDetails? = null
	var paywallShown: Boolean = false

	var dialog: AlertDialog? = null
	var secondDialog: AlertDialog? = null
	var progressDialog: AlertDialog? = null

	/**
	 * Invalidating the menu reruns onCreateOptionsMenu so the donate item follows hasPremium; two
	 * background tasks then start in the view model's scope, one with the product ids and one with
	 * an empty list.
	 */
	override fun refreshProducts() {
		invalidateOptionsMenu()
		val productItemsIds = ArrayList(getProductItemIds())
		val productsViewModel = billingViewModel
		productsViewModel.viewModelScope.launch { BackgroundTask(1, 0, productsViewModel, productItemsIds).run(this) }
		val emptyProductsViewModel = billingViewModel
		emptyProductsViewModel.viewModelScope.launch { BackgroundTask(2, 0, emptyProductsViewModel, emptyList<String>()).run(this) }
	}

	/**
	 * Each dismiss is guarded separately so a failure on the first dialog does not stop the
	 * second.
	 */
	fun dismissDialogs() {
		try {
			dialog?.dismiss()
		} catch (e: Exception) {}
		dialog = null
		try {
			progressDialog?.dismiss()
		} catch (e: Exception) {}
	}

	fun showPurchaseDialog() {
		dismissDialogs()
		val purchaseDialog = AppUtils.createRoundedDialog(this, ViewTypeHandler(2, this))
		dialog = purchaseDialog
		purchaseDialog.show()
	}

	/**
	 * Example: with donation_items holding 5_icon and loaded products 1_icon and 5_icon, only
	 * 5_icon is offered; with no match the purchase dialog opens instead.
	 */
	fun showDonateDialog() {
		if (!hasPremium) {
			showPurchaseDialog()
			return
		}
		// A null product list is treated as empty; owned purchases, which have no details, are left
		// out.
		val products = ((billingViewModel.inAppLiveData.value as List<ProductDetailsModel>?) ?: emptyList()).mapNotNull { it.details }
		val itemsList = products.map { ItemHolder(it) }
		val items = itemsList.filter { donationItems.contains(it.product.productId) }
		if (items.isEmpty()) {
			showPurchaseDialog()
			return
		}
		dismissDialogs()
		val donateDialog = AppUtils.createRoundedDialog(this, DonateDialogHandler(items, this))
		dialog = donateDialog
		donateDialog.show()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The activity is registered on the view model first, and the client is stored there
		// before its connection starts.
		if (isBillingEnabled) {
			billingViewModel.pendingProduct = this
			val clientViewModel = billingViewModel
			val application: Application? = clientViewModel.getApplication()
			val builder = BillingClientBuilder(application)
			builder.purchasesListener = clientViewModel
			builder.pendingPurchases = ParamsHolder(4)
			// Each missing builder value throws IllegalArgumentException before any client is
			// created.
			if (application == null) {
				throw IllegalArgumentException("Please provide a valid Context.")
			}
			if (builder.purchasesListener == null) {
				throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
			}
			if (builder.pendingPurchases == null) {
				throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
			}
			val client: PlayBillingClient
			if (builder.purchasesListener != null) {
				val pendingPurchases = builder.pendingPurchases as ParamsHolder
				val listener = builder.purchasesListener as BillingViewModel
				// The builder's useExtendedClient picks the client type; both types get the same
				// params, application and listener.
				client = if (builder.useExtendedClient()) {
					ExtendedBillingClient(pendingPurchases, application, listener, builder)
				} else {
					PlayBillingClient(pendingPurchases, application, listener, builder)
				}
			} else {
				val pendingPurchases = builder.pendingPurchases as ParamsHolder
				client = if (builder.useExtendedClient()) {
					ExtendedBillingClient(pendingPurchases, application, builder)
				} else {
					PlayBillingClient(pendingPurchases, application, builder)
				}
			}
			clientViewModel.billingClient = client
			client.startConnection(clientViewModel)
		}
	}

	@SuppressLint("MissingSuperCall")
	override fun onDestroy() {
		destroyDialog()
		dismissDialogs()
		billingViewModel.clearState(this, true)
	}

	override fun onResume() {
		super.onResume()

		// The first_run flag is cleared once installTime reports more than 10000, and it stays
		// false afterwards.
		if (prefs().sharedPreferences.getBoolean("first_run", true) && ContextUtils.installTime(this) > 10000L) {
			prefs().editor.putBoolean("first_run", false).apply()
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		val result = super.onCreateOptionsMenu(menu)
		menu.findItem(ViewIds.donate)?.isVisible = hasPremium && donationItems.isNotEmpty()
		return result
	}

	fun destroyDialog() {
		super.onDestroy()
		try {
			secondDialog?.dismiss()
		} catch (e: Exception) {}
		secondDialog = null
	}

	/**
	 * Final, so every layout set here schedules ActivityTask on the main looper 100 ms later.
	 */
	final override fun setContentView(layoutResID: Int) {
		super.setContentView(layoutResID)
		Handler(Looper.getMainLooper()).postDelayed(ActivityTask(5, this), 100L)
	}
}
