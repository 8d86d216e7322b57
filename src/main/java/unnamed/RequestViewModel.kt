/*
 * Shares request state through lazily created LiveData holders: the request list, a cached list, a
 * status code and an Int pair. clearRequests sets the value directly, so it must be called on the
 * main thread.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import dev.ralvirex.blueprint.ui.activities.BlueprintActivity

class RequestViewModel(application: Application) : AndroidViewModel(application) {

   var activity :BlueprintActivity? =null

    val spanCount: Int = 14

    /**
     * Returns a copy, so callers can change it without touching the list held in LiveData. An
     * unset value gives an empty list.
     */
    fun getRequests(): ArrayList<RequestApp> =
            ArrayList(requestsLiveData.value ?: listOf())

    fun getCachedRequests(): ArrayList<RequestApp> =
            ArrayList(cachedRequestsLiveData.value ?: listOf())

    fun clearRequests() {
        requestsLiveData.value = arrayListOf()
    }

    val statusLiveData by lazy { MutableLiveData<Int>() }
    private val cachedRequestsLiveData by lazy { MutableLiveData<ArrayList<RequestApp>>() }
    val requestsLiveData by lazy { MutableLiveData<ArrayList<RequestApp>>() }
    private val resultLiveData by lazy { MutableLiveData<Pair<Int, Int>>() }
}
