package unnamed

import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Each instance's behavior is fixed by kind; convert and toString switch on it. Kinds with no
 * branch in convert read the body as a string.
 */
class ResponseConverter(val kind: Int) {

    // The converters and the other members of the companion are out of the build (src/pending).
    companion object {
        var apiService: WallpaperApi? = null

        @JvmStatic
        fun createApiService(baseUrl: String): WallpaperApi {
            // The first service is cached, so later calls return it whatever baseUrl they pass.
            return apiService ?: run {
                val retrofitBuilder = Retrofit.Builder()
                val converterFactories = retrofitBuilder.converterFactories()
                retrofitBuilder.baseUrl(baseUrl)
                // Added before the Gson factory, which accepts almost any type, so this factory is
                // consulted first.
                converterFactories.add(ScalarsConverterFactory.create())
                val gson = GsonBuilder().create()
                converterFactories.add(GsonConverterFactory.create(gson))

                retrofitBuilder.build().create(WallpaperApi::class.java).also {
                    apiService = it
                }
            }
        }
    }
}
