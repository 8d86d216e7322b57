// The members of BillingActivity.kt (built in src/main/java) that the billing and donate issues'
// jobs reach and that need more than small mends: the BillingCallbacks supertype with
// refreshProducts (ProductsQueryTask, CoroutineLauncher), the progress dialog (LoadingDialog,
// DefaultLambdaFactory kind 0) and its dismissal in dismissDialogs, the five LiveData observers
// of onCreate (ObserverWrapper, EventObserverBillingVM), and the purchase and donate dialogs
// (ViewTypeHandler, DonateDialogHandler, ItemHolder). Each issue moves its part back.
package unnamed

import dev.ralvirex.frames.R

abstract class BillingActivity : ChangelogBaseActivity(), BillingCallbacks {

	/**
	 * Rebuilds the menu, then launches two product queries: one with the icon ids, one with an
	 * empty list.
	 */
	override fun refreshProducts() {
		invalidateOptionsMenu()
		val productItemsIds = ArrayList(getProductItemIds())
		val productsViewModel = billingViewModel
		CoroutineLauncher.launch(BodyUtils.viewModelScope(productsViewModel), null, ProductsQueryTask(productsViewModel, productItemsIds, null, 1), 3)
		val emptyProductsViewModel = billingViewModel
		CoroutineLauncher.launch(BodyUtils.viewModelScope(emptyProductsViewModel), null, ProductsQueryTask(emptyProductsViewModel, emptyList<String>(), null, 2), 3)
	}

	val progressDialog: Lazy<*> = lazy(DefaultLambdaFactory(0))

	fun dismissDialogs() {
		try {
			(progressDialog.value as LoadingDialog).dismissDialog(false, false)
		} catch (e: Exception) {}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		if (isBillingEnabled) {
			val viewModel = billingViewModel
			// Existing observers are detached before the five below are added again.
			viewModel.detachObservers(this, false)
			try {
				viewModel.resetLiveData.value.observe(this, ObserverWrapper(1, EventObserverBillingVM(viewModel, 0)))
				viewModel.getProductLiveData().observe(this, ObserverWrapper(1, EventObserverBillingVM(viewModel, 1)))
				viewModel.statusLiveData.value.observe(this, ObserverWrapper(1, EventObserverBillingVM(viewModel, 2)))
				viewModel.getPurchaseLiveData().observe(this, ObserverWrapper(1, EventObserverBillingVM(viewModel, 3)))
				viewModel.eventLiveData.value.observe(this, ObserverWrapper(1, EventObserverBillingVM(viewModel, 4)))
			} catch (e: Exception) {}
		}
	}

	fun showPurchaseDialog() {
		dismissDialogs()
		val purchaseDialog = AppUtils.createRoundedDialog(this, ViewTypeHandler(2, this))
		dialog = purchaseDialog
		purchaseDialog.show()
	}

	fun showDonateDialog() {
		// Falls back to the purchase dialog when premium is missing or no loaded product matches a
		// donation id.
		if (!hasPremium) {
			showPurchaseDialog()
			return
		}
		// A null product list is treated as empty.
		val products = (billingViewModel.getProductLiveData().value as List<ProductDetails>?) ?: emptyList()
		val itemsList = products.map { ItemHolder(it) }
		val items = itemsList.filter { donationItems.contains(it.product.productId) }
		if (items.isEmpty()) {
			showPurchaseDialog()
			return
		}
		// Any open dialog is dismissed first, so dialog tracks only the one shown.
		dismissDialogs()
		val donateDialog = AppUtils.createRoundedDialog(this, DonateDialogHandler(items, this))
		dialog = donateDialog
		donateDialog.show()
	}

}
