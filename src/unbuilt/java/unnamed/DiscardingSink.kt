/*
 * Consumes written bytes by skipping them in the source; flush, close and timeout do nothing.
 */
package unnamed

class DiscardingSink : DataSink {
    override fun close() {}

    override fun timeout(): IoTimeout {
        return IoTimeout.NONE
    }

    override fun flush() {}

    override fun write(source: DataBuffer, byteCount: Long) {
        source.skip(byteCount)
    }
}
