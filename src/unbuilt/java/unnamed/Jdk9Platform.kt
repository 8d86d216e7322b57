/*
 * Sets up TLS application-protocol negotiation through the standard SSLParameters API. Callers
 * consult isAvailable before using this platform.
 */
package unnamed

import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLSocket

class Jdk9Platform : Platform() {

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<@JvmSuppressWildcards Protocol>
    ) {
        val parameters: SSLParameters = sslSocket.sslParameters
        // HTTP/1.0 is never offered; the other protocols keep the order they were given in.
        parameters.applicationProtocols = protocols
            .filter { it !== Protocol.HTTP_1_0 }
            .map { it.protocol }
            .toTypedArray()
        // The parameters getter returns a copy, so the edited copy must be set back for the change
        // to take effect.
        sslSocket.sslParameters = parameters
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return try {
            // A null or empty value means no protocol was agreed, and both become null.
            sslSocket.applicationProtocol
                .takeIf { !(it == null || it == "") }
        } catch (e: UnsupportedOperationException) {
            null
        }
    }

    companion object {
        /**
         * Example: "11" gives true. "1.8" does not parse as an integer, so the reflection probe
         * decides. "8" parses and gives false without any probe.
         */
        val isAvailable: Boolean = System.getProperty("java.specification.version")
            ?.toIntOrNull()
            ?.let { it >= 9 }
            ?: try {
                SSLSocket::class.java.getMethod("getApplicationProtocol")
                true
            } catch (e: NoSuchMethodException) {
                false
            }
    }
}
