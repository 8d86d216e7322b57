/*
 * Runs one action on a connection's stream. Kind 0 removes the stream from the connection's map
 * while holding the connection lock. Any other kind writes a stream reset with errorCode, and an
 * IOException fails the whole connection.
 */
package unnamed

import java.io.IOException

class StreamTask(
    name: String,
    private val connection: Connection,
    private val streamId: Int,
    private val errorCode: ErrorCode,
    private val kind: Int
) : TaskBase(name, true) {
    override fun execute(): Long = when (kind) {
        0 -> {
            synchronized(connection) {
                connection.streams.remove(streamId)
            }
            -1L
        }
        else -> {
            try {
                connection.writer.rstStream(streamId, errorCode)
            } catch (ex: IOException) {
                connection.failConnection(ex)
            }
            -1L
        }
    }
}
