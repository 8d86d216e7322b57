/*
 * Thread factory giving every thread the same fixed name and the configured daemon flag.
 */
package unnamed

import java.util.concurrent.ThreadFactory

class NamedThreadFactory2(val name: String, val daemon: Boolean) : ThreadFactory {

	override fun newThread(runnable: Runnable): Thread {
		val result = Thread(runnable, name)
		result.isDaemon = daemon
		return result
	}
}
