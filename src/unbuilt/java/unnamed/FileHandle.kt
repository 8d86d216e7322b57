/*
 * Shares one RandomAccessFile among FileHandleStream objects and counts how many have been created
 * under a ReentrantLock. close() marks the handle closed and closes the file only when that count
 * is zero. After close, newHandle and size throw IllegalStateException. Direct file access
 * synchronizes on this object.
 */
package unnamed

import java.io.Closeable
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.locks.ReentrantLock

class FileHandle(randomAccessFile: RandomAccessFile) : Closeable {
    var closed = false
    var openCount = 0
    val lock = ReentrantLock()
    val file: RandomAccessFile = randomAccessFile

    fun newHandle(position: Long): FileHandleStream {
        lock.lock()
        try {
            if (closed) {
                throw IllegalStateException("closed")
            }
            // Counted under the lock, so a concurrent close sees this stream and leaves the file
            // open.
            openCount++
        } finally {
            lock.unlock()
        }
        return FileHandleStream(this, position)
    }

    override fun close() {
        lock.lock()
        try {
            if (closed) return
            closed = true
            // While openCount is nonzero, the file stays open here even though the handle is
            // marked closed.
            if (openCount != 0) return
        } finally {
            lock.unlock()
        }
        synchronized(this) {
            file.close()
        }
    }

    @Throws(IOException::class)
    fun size(): Long {
        lock.lock()
        try {
            if (closed) {
                throw IllegalStateException("closed")
            }
        } finally {
            lock.unlock()
        }
        return synchronized(this) {
            file.length()
        }
    }
}
