/*
 * Retrofit service that GETs a wallpaper list from a caller-given URL and headers.
 */
package unnamed

import dev.ralvirex.frames.data.models.Wallpaper
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

interface WallpaperApi {

    @GET
    suspend fun fetchWallpapers(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): List<Wallpaper>
}
