package unnamed

import dev.ralvirex.frames.data.models.Wallpaper

interface WallpaperApi {

    /**
     * Suspends until the list arrives. The url and headers are supplied on each call.
     */
    @yz
    suspend fun fetchWallpapers(
        @w31 url: String,
        @j10 headers: Map<String, String>
    ): List<Wallpaper>
}
