package unnamed

import android.view.View
import android.view.ViewGroup

object ViewLookup {
    /**
     * The first view with this id below rootView (rootView itself is not checked), or null.
     */
    fun <T : View> findView(rootView: View, id: Int): T? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<T>(id)
            if (view != null) return view
        }
        return null
    }
}
