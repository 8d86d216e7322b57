/*
 * Stands in for the API 36 class android.app.wallpaper.WallpaperDescription, which the SDK 35
 * android-all the tests run on does not have. Robolectric 4.18.1's WallpaperManager shadow names it
 * in methods for API 36, and WallpaperManager cannot load without it; nothing calls it on SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
