package unnamed

/**
 * A list fragment that shows wallpapers; StatefulRecyclerFragment lets only such lists check for
 * the first run. The wallpaper issue gives it its members.
 */
interface WallpaperSource
