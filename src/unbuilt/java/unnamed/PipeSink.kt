/*
 * Sink that forwards writes and flushes to the connection's sink until it is closed. After close,
 * writing throws and flushing is ignored. Close runs only once: it detaches the timeout and sets
 * the connection's state to 3.
 */
package unnamed

class PipeSink(val connection: Pipe) : Sink {
	val timeout = ForwardingTimeout(connection.sink.timeout())
	var closed = false

	override fun write(source: Buffer, byteCount: Long) {
		check(!closed) { "closed" }
		IoUtils.checkOffsetAndCount(source.size, 0L, byteCount)
		connection.sink.write(source, byteCount)
	}

	override fun flush() {
		if (closed) return

		connection.sink.flush()
	}

	override fun timeout(): Timeout {
		return timeout
	}

	override fun close() {
		if (closed) return
		closed = true
		Pipe.detachTimeout(connection, timeout)
		connection.state = 3
	}
}
