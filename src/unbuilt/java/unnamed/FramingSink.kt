/*
 * Buffers bytes written to an HTTP/2 stream and sends them through the connection in chunks
 * bounded by the stream's write window. write, flush and close all drain sendBuffer through
 * emitBuffer. It waits under the stream's lock until window space is free, reserves that space by
 * raising bytesWritten, and then writes outside the lock. The stream object is the shared monitor
 * for closed, bytesWritten and the window.
 */
package unnamed

class FramingSink(@JvmField val stream: Http2Stream, @JvmField val outFinished: Boolean) : Sink {

    @JvmField
    val sendBuffer: Buffer = Buffer()

    @JvmField
    var closed: Boolean = false

    fun emitBuffer(finished: Boolean) {
        val toWrite: Long
        val outFinishedOnLastFrame: Boolean
        synchronized(stream) {
            stream.writeTimeout.enter()
            try {
                // Wait while the write window is used up and the stream is still open
                while (stream.bytesWritten >= stream.writeWindow
                    && !outFinished && !closed
                    && stream.errorCode == null) {
                    stream.waitForWriteWindow()
                }
            } finally {
                stream.writeTimeout.exit()
            }
            stream.checkOutNotClosed()
            toWrite = Math.min(stream.writeWindow - stream.bytesWritten, sendBuffer.size)
            stream.bytesWritten += toWrite
            // The finished flag is set only on the chunk that empties the buffer; with 5000 bytes
            // buffered and 3000 of window left, this chunk carries false and a later call sends
            // the rest.
            outFinishedOnLastFrame = (finished && toWrite == sendBuffer.size)
        }

        stream.writeTimeout.enter()
        try {
            stream.connection.writeData(stream.id, outFinishedOnLastFrame, sendBuffer, toWrite)
        } finally {
            stream.writeTimeout.exit()
        }
    }

    override fun close() {
        val noError: Boolean
        synchronized(stream) {
            if (closed) return
            noError = stream.errorCode == null
        }
        // Buffered bytes go out with finished true, so the last chunk ends the stream; with
        // nothing buffered, an empty finishing write is sent unless the stream has an error code.
        if (!outFinished) {
            if (sendBuffer.size > 0L) {
                while (sendBuffer.size > 0L) {
                    emitBuffer(true)
                }
            } else if (noError) {
                stream.connection.writeData(stream.id, true, null, 0L)
            }
        }
        synchronized(stream) {
            closed = true
        }
        stream.connection.flush()
        stream.cleanUpIfClosed()
    }

    override fun timeout(): Timeout {
        return stream.writeTimeout
    }

    override fun flush() {
        synchronized(stream) {
            stream.checkOutNotClosed()
        }
        while (sendBuffer.size > 0) {
            emitBuffer(false)
            stream.connection.flush()
        }
    }

    override fun write(source: Buffer, byteCount: Long) {
        sendBuffer.write(source, byteCount)
        // Emit frames as long as 16 KiB or more are buffered
        while (sendBuffer.size >= 0x4000) {
            emitBuffer(false)
        }
    }
}
