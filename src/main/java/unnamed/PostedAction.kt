package unnamed

import android.view.View

/**
 * Tasks posted on a view; kind picks which. Kind 1 is a StatefulRecyclerFragment's setup: the list
 * shows its loading state until items are submitted.
 */
class PostedAction(val kind: Int, val view: View, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            1 -> (target as StatefulRecyclerFragment<*>).recyclerView?.loading = true
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
