package unnamed

import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.app.dashboard.glassify.MyApplication

class CacheInitializer(@JvmField val application: MyApplication, @JvmField val which: Int) :
    kotlin.jvm.functions.Function0<Any?> {
    /**
     * Selector 0 builds the memory cache; every other value, including negatives, builds the disk
     * cache.
     */
    override fun invoke(): Any? = when (which) {
        0 -> {
            // In-memory cache sized to a fraction of the available memory
            val builder = MemoryCache.Builder(application)
            builder.maxSizePercent(0.3)
            builder.build()
        }
        else -> {
            // On-disk cache stored below the application's cache directory
            val builder = DiskCache.Builder()
            builder.directory(application.cacheDir.resolve("image_cache"))
            // The disk cache gets a smaller share, 0.2 against the memory cache's 0.3.
            builder.maxSizePercent(0.2)
            builder.build()
        }
    }
}
