package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Finds a view by id below the given root, as the view bindings look their views up.
 */
object ViewFinder {
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        if (rootView !is ViewGroup) return null
        for (index in 0 until rootView.childCount) {
            val view = rootView.getChildAt(index).findViewById<View>(id)
            if (view != null) return view as T
        }
        return null
    }
}
