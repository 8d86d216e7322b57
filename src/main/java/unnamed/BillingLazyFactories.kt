package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * The initialisers of BillingViewModel's lazy LiveData: each holds nothing until a value is set.
 */
object BillingLazyFactories {
    val subsFactory: () -> MutableLiveData<Any?> = { MutableLiveData<Any?>() }
    val inAppFactory: () -> MutableLiveData<Any?> = { MutableLiveData<Any?>() }
    val productFactory: () -> MutableLiveData<Any?> = { MutableLiveData<Any?>() }
    val purchaseFactory: () -> MutableLiveData<Any?> = { MutableLiveData<Any?>() }
    val connectedFactory: () -> MutableLiveData<Any?> = { MutableLiveData<Any?>() }
}
