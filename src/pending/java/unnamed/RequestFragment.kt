package unnamed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import dev.ralvirex.blueprint.ui.activities.BlueprintActivity

class RequestFragment : BaseItemsFragment<RequestApp>(LayoutRes.fragment_request) {

    var premiumCard: MaterialCardView? = null
    var premiumCountCard: MaterialCardView? = null
    var tryPremiumButton: MaterialButton? = null
    var countView: TextView? = null
    /**
     * The adapter is built on the first access through adapter.
     */
    val adapterLazy: Lazy<ToggleFlow> = lazy(LazyProvider(13, this))

    val adapter: ToggleFlow
        get() = adapterLazy.value

    val purchaseStore: AboutViewModel?
        get() = (activity as? BlueprintActivity)?.appPreferences()

    /**
     * Without a BlueprintActivity or its preferences, the count reads as 0.
     */
    val purchaseCount: Int
        get() = purchaseStore?.requestPurchaseCount() ?: 0

    fun spendPurchases(count: Int) {
        // Purchases are spent only when enough remain. Otherwise the count is unchanged, but the
        // zero check below still runs.
        if ((purchaseStore?.requestPurchaseCount() ?: 0) >= count) {
            val store = purchaseStore
            if (store != null) {
                // For example, a count of 5 spending 2 stores 3.
                val newCount = purchaseStore?.requestPurchaseCount()?.minus(count) ?: 0
                store.editor.putInt("request_purchase_count", newCount).apply()
            }
        }
        if (purchaseCount <= 0) {
            // A count at or below zero is written back as 0. The adapter then drops premium mode
            // and the premium card is shown.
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
        premiumCard = view.findViewById(StringRes.premiumCard)
        premiumCountCard = view.findViewById(StringRes.premiumCountCard)
        tryPremiumButton = view.findViewById(StringRes.btnTryPremium)
        countView = view.findViewById(StringRes.tvCount)
        view.findViewById<TextView>(StringRes.tvMessage1)
        view.findViewById<TextView>(StringRes.txtPremiumDesc)
        view.findViewById<TextView>(StringRes.tvCountLabel)
        recyclerView?.layoutManager = LinearLayoutManager(1)
        recyclerView?.adapter = adapter
        adapter.apply {
            // Premium mode follows whether any purchases remain.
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

    override fun postSetup(view: View?) {
        (view ?: rootView)?.let { target ->
            target.post(ViewRunnable(12, this, target))
        }
    }

    override fun loadContent() {
        (activity as? BlueprintActivity)?.let {
            val requestViewModel = it.requestViewModel() ?: return@let
            val showAll = it.showAllApps()
            CommonUtils.launch(
                ViewModelUtils.scope(requestViewModel),
                block = LoadRequestsTask(requestViewModel, showAll, null)
            )
        }
    }

    override fun onResume() {
        // superCalled is set directly and super.onResume is not called.
        superCalled = true
        // The cards and count are re-read from preferences on every resume.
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
        // Matching is a case-insensitive substring test on the app name, so an empty filter keeps
        // every item.
        return ArrayList(originalItems.filter {
            AppUtils.toLowerRoot(it.appName)
                .contains(AppUtils.toLowerRoot(filter))
        })
    }

    override fun onItemsChanged(items: List<RequestApp>) {
        adapter.apply {
            requests = items
        }.refresh()
    }
}
