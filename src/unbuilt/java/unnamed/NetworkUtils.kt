/*
 * Returns the system's current default network, or null when there is none.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network

fun ConnectivityManager.getActiveNetwork(): Network? {
    return this.activeNetwork
}
