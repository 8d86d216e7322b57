/*
 * An LruCache of bitmaps keyed by string, where maxSize is a byte budget, not an entry count.
 */
package unnamed

import android.graphics.Bitmap
import android.util.LruCache

class BitmapLruCache : LruCache<String, Bitmap> {
    constructor(maxSize: Int) : super(maxSize)

    override fun sizeOf(key: String, value: Bitmap): Int {
        return value.allocationByteCount
    }
}
