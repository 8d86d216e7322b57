package unnamed

import android.graphics.Bitmap
import android.util.LruCache

/**
 * The weekday pictures BaseWidget.loadLocalWeekdayInto has decoded, by cache key.
 */
object BitmapCacheHolder {
    val cache = LruCache<String, Bitmap>(16)
}
