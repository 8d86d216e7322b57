/*
 * A Source that reads from the exchange's upstream BufferedSource behind its own
 * ForwardingTimeout; if a read throws IOException, it marks the connection failed and calls
 * finishReading before rethrowing.
 */
package unnamed

import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingTimeout
import okio.Source
import okio.Timeout

abstract class ForwardingSource(val upstream: ExchangeState) : Source {
    var closed: Boolean = false

    /** The timeout that applied to this stream's reads of [upstream]. */
    val timeout: ForwardingTimeout = ForwardingTimeout((upstream.source as BufferedSource).timeout())

    fun finishReading() {
        // State 6 means reading already finished, so repeat calls do nothing; only state 5 may
        // detach the timeout and move to 6.
        if (upstream.state == 6) return
        if (upstream.state != 5) throw IllegalStateException("state: ${upstream.state}")

        ExchangeState.detach(upstream, timeout)
        upstream.state = 6
    }

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long = try {
        (upstream.source as BufferedSource).read(sink, byteCount)
    } catch (e: IOException) {
        upstream.connection.markFailed()
        finishReading()
        throw e
    }

    override fun timeout(): Timeout {
        return timeout
    }
}
