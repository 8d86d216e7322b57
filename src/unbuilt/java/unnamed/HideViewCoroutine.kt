/*
 * Suspend function object that, when invoked, hides the host's loading view.
 */
package unnamed

import android.view.View

class HideViewCoroutine(val host: ViewHost, val kind: Int) : suspend (Any?) -> Unit {

	override suspend fun invoke(scope: Any?) {
		host.loadingView?.visibility = View.GONE
	}
}
