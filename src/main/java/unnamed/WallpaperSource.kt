package unnamed

/**
 * A list fragment that shows wallpapers; StatefulRecyclerFragment lets only such lists check for
 * the first run.
 */
interface WallpaperSource
