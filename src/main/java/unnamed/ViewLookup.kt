package unnamed

import android.view.View

object ViewLookup {
    /**
     * The first view with this id below rootView (rootView itself is not checked), or null.
     */
    fun <T : View> findView(rootView: View, id: Int): T? = ViewFinder.findChildViewById(rootView, id)
}
