/*
 * Every write through h is counted and checked against expectedLength before it reaches the
 * delegate. An IOException from the delegate's write, flush or close is sent through exchange.a,
 * and the value that comes back is thrown.
 */
package unnamed

import java.io.IOException
import java.net.ProtocolException

/**
 * Forwards writes to the delegate and reports the body as complete to [exchange]. When
 * [expectedLength] is not -1, writing more bytes than that or closing after fewer fails with a
 * [ProtocolException].
 */
internal class FixedLengthSink(private val exchange: zl, delegate: zv0, private val expectedLength: Long) : ox(delegate) {
    /**
     * Set after the first report, so exchange.a is called at most once and later errors are
     * returned unchanged.
     */
    private var errorReported = false
    private var bytesWritten = 0L
    private var closed = false

    private fun completeWithError(e: IOException?): IOException? {
        if (errorReported) return e

        errorReported = true
        return exchange.a(false, true, e)
    }

    override fun close() {
        if (closed) return
        // Set before the length check, so after a failed check a repeated close returns at once.
        closed = true

        // With expectedLength 100 and 60 bytes written, close throws here without closing the
        // delegate.
        if (expectedLength != -1L && bytesWritten != expectedLength) {
            throw ProtocolException("unexpected end of stream")
        }
        try {
            super.close()
            // A clean close still reports to exchange, passing a null error.
            completeWithError(null)
        } catch (e: IOException) {
            throw completeWithError(e)!!
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            throw completeWithError(e)!!
        }
    }

    override fun h(source: ub, byteCount: Long) {
        check(!closed) { "closed" }
        // With 100 expected, 80 written and byteCount 30, the total of 110 throws before any bytes
        // are forwarded.
        if (expectedLength != -1L && (bytesWritten + byteCount) > expectedLength) {
            throw ProtocolException("expected $expectedLength bytes but received ${bytesWritten + byteCount}")
        }
        try {
            super.h(source, byteCount)
            // Bytes are counted only after the delegate accepts them.
            bytesWritten += byteCount
        } catch (e: IOException) {
            throw completeWithError(e)!!
        }
    }
}
