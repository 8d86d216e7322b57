/*
 * Wraps a raw sink so that every write, flush and close runs inside an async timeout window. Large
 * writes are split on segment boundaries into chunks of about 64 KiB, and each chunk gets its own
 * window. An IOException thrown after the window expired becomes a timeout exception with the
 * original as its cause. A call that completes after its window expired still throws a timeout.
 */
package unnamed

import java.io.IOException

class TimeoutSink(
    val timeout: AsyncTimeout,
    val sink: RawSink
) : Sink {

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        // byteCount is checked against the buffer size before anything is written, which the
        // non-null assertion below relies on.
        AppHelpers.checkOffsetAndCount(source.size, 0, byteCount)

        var remaining = byteCount
        while (remaining > 0L) {
            // Count how many bytes to write. This loop guarantees we split on a segment boundary.
            var toWrite = 0L
            var s = source.head
            // With 8192-byte segments and 100000 bytes remaining, eight segments reach 65536 and
            // that chunk is written. In the next pass, five segments reach 40960, which is at
            // least the remaining 34464, so the chunk is capped at 34464.
            while (toWrite < 0x10000L) {
                val segment = s!!
                toWrite += segment.limit - segment.pos
                if (toWrite >= remaining) {
                    toWrite = remaining
                    break
                }
                s = segment.next
            }

            // Emit one write. Only this section is subject to the timeout.
            var throwOnTimeout = false
            timeout.enter()
            try {
                sink.write(source, toWrite)
                remaining -= toWrite
                // This is set only after a successful write, so the finally block raises a fresh
                // timeout only when the write itself succeeded. Failed writes are converted in the
                // catch instead.
                throwOnTimeout = true
            } catch (e: IOException) {
                throw if (timeout.exit()) timeout.newTimeoutException(e) else e
            } finally {
                // exit runs on every path so that the timeout window never stays open after the
                // call.
                val timedOut = timeout.exit()
                if (timedOut && throwOnTimeout) throw timeout.newTimeoutException(null)
            }
        }
    }

    @Throws(IOException::class)
    override fun flush() {
        var throwOnTimeout = false
        timeout.enter()
        try {
            sink.flush()
            throwOnTimeout = true
        } catch (e: IOException) {
            throw if (timeout.exit()) timeout.newTimeoutException(e) else e
        } finally {
            val timedOut = timeout.exit()
            if (timedOut && throwOnTimeout) throw timeout.newTimeoutException(null)
        }
    }

    @Throws(IOException::class)
    override fun close() {
        var throwOnTimeout = false
        timeout.enter()
        try {
            sink.close()
            throwOnTimeout = true
        } catch (e: IOException) {
            throw if (timeout.exit()) timeout.newTimeoutException(e) else e
        } finally {
            val timedOut = timeout.exit()
            if (timedOut && throwOnTimeout) throw timeout.newTimeoutException(null)
        }
    }

    override fun timeout(): Timeout {
        return timeout
    }

    override fun toString(): String {
        return "AsyncTimeout.sink($sink)"
    }
}
