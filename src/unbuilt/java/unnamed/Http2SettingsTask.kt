/*
 * Runs one of three HTTP/2 jobs chosen by type, and a() always returns -1. Type 1 passes a stream
 * to connection.c.b; on IOException it logs through Platform and calls stream.c with
 * PROTOCOL_ERROR, ignoring a second failure. Type 0 passes the settings held in an ObjectRef to
 * connection.c.a. Other types merge the peer settings into connection.t, queue a type-0 task on
 * connection.m, write the merged settings through connection.z, and shift each stream's f by the
 * change in a().
 */
package unnamed

import java.io.IOException
import kotlin.jvm.internal.Ref

class Http2SettingsTask(
    name: String,
    val subject: Any?,
    val settings: Any?,
    val type: Int
) : NamedRunnable(name, true) {

    override fun a(): Long {
        when (type) {
            1 -> {
                val connection = subject as Http2Connection?
                val stream = settings as Http2Stream?
                try {
                    connection!!.c.b(stream!!)
                } catch (e: IOException) {
                    Platform.i("Http2Connection.Listener failure for ${connection!!.f}", 4, e)
                    try {
                        stream!!.c(ErrorCode.PROTOCOL_ERROR, e)
                    } catch (ignored: IOException) {
                        // ignored
                    }
                }
            }

            0 -> {
                val connection = subject as Http2Connection?
                val peerSettings = (settings as Ref.ObjectRef<*>).element as Http2Settings?
                connection!!.c.a(connection, peerSettings!!)
            }

            else -> {
                val reader = subject as Http2SettingsReader?
                val newPeerSettings = settings as Http2Settings?
                val merged = Ref.ObjectRef<Http2Settings>()
                val connection = reader!!.e
                val streams: Array<Http2Stream>?
                val delta: Long
                // Locks are taken with connection.z first and the connection second; the z write
                // below runs after the inner lock is released but while z is still held.
                synchronized(connection.z) {
                    synchronized(connection) {
                        val current = connection.t
                        val newSettings = Http2Settings()
                        newSettings.b(current)
                        newSettings.b(newPeerSettings!!)
                        merged.element = newSettings
                        // Example: if a() gives 65535 for the old settings and 70000 for the
                        // merged ones, delta is 4465.
                        delta = newSettings.a().toLong() - current.a()
                        streams = if (delta != 0L && connection.e.isNotEmpty()) {
                            connection.e.values.toTypedArray()
                        } else {
                            null
                        }
                        connection.t = merged.element!!
                        connection.m.c(Http2SettingsTask("${connection.f} onSettings", connection, merged, 0), 0L)
                    }
                    try {
                        connection.z.a(merged.element!!)
                    } catch (ioException: IOException) {
                        connection.b(ioException)
                    }
                }
                // Streams are updated outside the connection locks, each under its own monitor,
                // and notifyAll wakes waiters only when delta is positive.
                if (streams != null) {
                    for (http2stream in streams) {
                        synchronized(http2stream) {
                            http2stream.f += delta
                            if (delta > 0) {
                                (http2stream as java.lang.Object).notifyAll()
                            }
                        }
                    }
                }
            }
        }
        return -1L
    }
}
