/*
 * Declares a bitmap cache keyed by CacheKey, with lookup, storing a bitmap together with a map and
 * an int, and trimming by an int argument.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Map;

public abstract interface BitmapCache {

  public abstract CachedBitmap get(CacheKey paramCacheKey);

  public abstract void trimMemory(int paramInt);

  public abstract void put(CacheKey paramCacheKey, Bitmap paramBitmap, Map paramMap, int paramInt);
}
