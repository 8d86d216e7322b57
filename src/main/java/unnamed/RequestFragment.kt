/*
 * Shows the list of apps that can be requested, together with premium request credits stored in
 * the activity's preferences under request_purchase_count. The stored count decides whether the
 * premium card or the count card is shown, and whether the adapter runs in premium mode.
 * spendPurchases lowers the count. Items are loaded by launching LoadRequestsTask in the request
 * view model's scope, filtered by a lowercase substring match, and passed to the adapter through
 * onItemsChanged.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import dev.ralvirex.blueprint.ui.activities.BlueprintActivity
import kotlinx.coroutines.launch
import unnamed.AppUtils.Companion.toLowerRoot

class RequestFragment : StatefulRecyclerFragment<RequestApp>(LayoutRes.fragment_request) {

    var premiumCard: MaterialCardView? = null
    var premiumCountCard: MaterialCardView? = null
    var tryPremiumButton: MaterialButton? = null
    var countView: TextView? = null
    /**
     * The adapter is built on first access, which in normal flow happens in onViewCreated when it
     * is attached to the recycler view.
     */
    val adapterLazy: Lazy<RequestsAdapter> = lazy(LazyProvider(13, this))

    val adapter: RequestsAdapter
        get() = adapterLazy.value

    val purchaseStore: AboutViewModel?
        get() = (activity as? BlueprintActivity)?.appPreferences()

    /**
     * The count is 0 when the activity is not a BlueprintActivity or has no preferences.
     */
    val purchaseCount: Int
        get() = purchaseStore?.requestPurchaseCount() ?: 0

    /**
     * Credits are spent only if enough remain. With 5 stored, spending 2 leaves 3. With 1 stored,
     * spending 2 changes nothing, and the premium state stays on because 1 is still above 0.
     */
    fun spendPurchases(count: Int) {
        if ((purchaseStore?.requestPurchaseCount() ?: 0) >= count) {
            val store = purchaseStore
            if (store != null) {
                val newCount = purchaseStore?.requestPurchaseCount()?.minus(count) ?: 0
                store.editor.putInt("request_purchase_count", newCount).apply()
            }
        }
        // This re-reads the count after the write. A value of 0 or below is stored as 0, and the
        // fragment switches back to non-premium cards and adapter mode.
        if (purchaseCount <= 0) {
            purchaseStore?.editor?.putInt("request_purchase_count", 0)?.apply()
            showPremiumCard()
            adapter.apply {
                hasPremium = false
            }.refresh()
        }
        updateCountText()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        premiumCard = view.findViewById(R.id.premiumCard)
        premiumCountCard = view.findViewById(R.id.premiumCountCard)
        tryPremiumButton = view.findViewById(R.id.btnTryPremium)
        countView = view.findViewById(R.id.tvCount)
        view.findViewById<TextView>(R.id.tvMessage1)
        view.findViewById<TextView>(R.id.txtPremiumDesc)
        view.findViewById<TextView>(R.id.tvCountLabel)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.adapter = adapter
        adapter.apply {
            // The adapter's premium mode is set before content loads, so the first rows already
            // reflect it.
            hasPremium = purchaseCount > 0
        }.refresh()
        recyclerView?.setHasFixedSize(true)
        loadContent()
        if (purchaseCount > 0) {
            showCountCard()
        } else {
            showPremiumCard()
        }
        tryPremiumButton?.setOnClickListener(FragmentClickListener(8, this))
        updateCountText()
    }

    fun showPremiumCard() {
        premiumCard?.visibility = View.VISIBLE
        premiumCountCard?.visibility = View.GONE
    }

    fun showCountCard() {
        premiumCard?.visibility = View.GONE
        premiumCountCard?.visibility = View.VISIBLE
    }

    fun updateCountText() {
        countView?.text = "${purchaseCount}"
    }

    /**
     * View.post queues the runnable on the main thread. It uses the passed view, or the fragment's
     * own view when that is null.
     */
    override fun postSetup(view: View?) {
        (view ?: this.view)?.let { target ->
            target.post(ViewRunnable(12, this, target))
        }
    }

    override fun loadContent() {
        (activity as? BlueprintActivity)?.let {
            // If the activity has no request view model, nothing is loaded.
            val requestViewModel = it.requestViewModel() ?: return@let
            val showAll = it.showAllApps()
            requestViewModel.viewModelScope.launch(
                block = LoadRequestsTask(requestViewModel, showAll)
            )
        }
    }

    /**
     * Card visibility and count text are worked out again on resume, so a count changed while the
     * fragment was paused shows up on return.
     */
    override fun onResume() {
        super.onResume()
        if (purchaseCount > 0) {
            showCountCard()
        } else {
            showPremiumCard()
        }
        updateCountText()
    }

    override fun filterItems(
        originalItems: ArrayList<RequestApp>,
        filter: String
    ): ArrayList<RequestApp> {
        // Both sides are lowercased with toLowerRoot, so the filter cam matches an app named
        // Camera.
        return ArrayList(originalItems.filter {
            it.name.toLowerRoot()
                .contains(filter.toLowerRoot())
        })
    }

    /**
     * The adapter's request list is replaced as a whole and then refreshed.
     */
    override fun onItemsChanged(items: List<RequestApp>) {
        adapter.apply {
            requests = items
        }.refresh()
    }
}
