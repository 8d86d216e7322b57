// The members of BillingActivity.kt (built in src/main/java) that the donate issue's job reaches
// and that need more than small mends: the five LiveData observers of onCreate (ObserverWrapper,
// EventObserverBillingVM) and the donate dialog (DonateDialogHandler, ItemHolder). The icon-request
// issue moved refreshProducts, the progress dialog and the purchase dialog into the built file.
package unnamed

import dev.ralvirex.frames.R

abstract class BillingActivity : ChangelogBaseActivity() {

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
