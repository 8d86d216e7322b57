package unnamed

import androidx.lifecycle.Observer

/**
 * Hands each LiveData value to a callback.
 */
class ObserverWrapper(private val callback: (Any?) -> Any?) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        callback(value)
    }
}
