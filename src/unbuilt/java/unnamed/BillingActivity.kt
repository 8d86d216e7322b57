// The part of BillingActivity.kt (built in src/main/java) that no built job reaches: the five
// LiveData observers of onCreate (ObserverWrapper, EventObserverBillingVM; reset, status and event
// LiveData that BillingViewModel does not have). What they did is in no file.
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
}
