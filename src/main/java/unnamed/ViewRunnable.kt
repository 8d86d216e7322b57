package unnamed

import android.view.View

/**
 * Tasks posted on a fragment's view; kind picks which. Kind 12 is RequestFragment's setup: the
 * list shows its loading state until the apps arrive.
 */
class ViewRunnable(val kind: Int, val target: Any?, val view: View) : Runnable {
    override fun run() {
        when (kind) {
            12 -> (target as RequestFragment).recyclerView?.loading = true
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
