package unnamed

import android.app.Application
import dev.ralvirex.blueprint.ui.activities.BlueprintActivity

class RequestViewModel(application: Application) : j2(application) {

   var activity :BlueprintActivity? =null

    val spanCount: Int = 14

    /**
     * Returns a copy, so callers may change it freely; no value gives an empty list.
     */
    fun getRequests(): ArrayList<RequestApp> =
            ArrayList(requestsLiveData.d() ?: listOf())

    fun getCachedRequests(): ArrayList<RequestApp> =
            ArrayList(cachedRequestsLiveData.d() ?: listOf())

    fun clearRequests() {
        requestsLiveData.i(arrayListOf())
    }

    /**
     * Each holder is created on first access.
     */
    val statusLiveData by lazy { pd0<Int>() }
    private val cachedRequestsLiveData by lazy { pd0<ArrayList<RequestApp>>() }
    val requestsLiveData by lazy { pd0<ArrayList<RequestApp>>() }
    private val resultLiveData by lazy { pd0<Pair<Int, Int>>() }
}
