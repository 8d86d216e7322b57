/*
 * Forwards to the platform method; a member wins over a same-named extension, so this does not
 * recurse.
 */
package unnamed

import android.net.ConnectivityManager

internal fun ConnectivityManager.registerDefaultNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback) {
    this.registerDefaultNetworkCallback(networkCallback)
}
