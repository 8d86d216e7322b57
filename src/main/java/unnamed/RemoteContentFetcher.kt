/*
 * Downloads the tutorial list with an HTTP GET, parses the JSON body with Gson, maps it to videos
 * and reports either the result or an error to a TutorialLoader on the main dispatcher. It also
 * asks a BillingViewModel for subscription and one-time product details.
 */
package unnamed

import com.selnodor.sharedmode.NetworkConfig
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RemoteContentFetcher {

    suspend fun fetchTutorials(loader: TutorialLoader) {
        try {
            // Any exception from here on, such as a connection failure, malformed JSON or a
            // mapping error, goes to the catch block and becomes onTutorialsError.
            val connection = URL(NetworkConfig.tutorialsUrl).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            // Both limits are 10 000 ms, so a stalled connect or read fails after about ten
            // seconds.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            NetworkConfig.applyFreeHeaders(connection)
            
            val responseCode = connection.responseCode
            // Only status 200 counts as success; any other code, such as 204 or 404, takes the
            // error branch.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val jsonString = connection.inputStream.bufferedReader().use { it.readText() }
                connection.disconnect()
                
                val gson = Gson()
                val tutorialsResponse = gson.fromJson(jsonString, TutorialsResponse::class.java)
                val videos = TutorialMapper.map(tutorialsResponse)
                
                // The loader is called on Dispatchers.Main whichever dispatcher ran the request.
                withContext(Dispatchers.Main) {
                    loader.onTutorialsLoaded(videos)
                }
            } else {
                connection.disconnect()
                withContext(Dispatchers.Main) {
                    loader.onTutorialsError()
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                loader.onTutorialsError()
            }
        }
    }

    suspend fun queryBillingProducts(viewModel: BillingViewModel) {
        // Subscriptions are queried first, then one-time products.
        viewModel.queryProductDetails("subs")
        viewModel.queryProductDetails("inapp")
    }
}
