// The parts of RemoteContentFetcher.kt (built in src/main/java) that no job reaches:
// fetchTutorialVideos, an older twin of fetchTutorials (its mapper looked up by reflection, its
// PlayerLoader in no file; the tutorials section loads through fetchTutorials), fetchDiscover, a
// twin of NetworkConfig's discover fetch that nothing calls (the home section fetches through
// NetworkConfig), and runWorker, WorkManager's CoroutineWorker.startWork body (the real library
// does this work).
package unnamed

import android.content.Context
import androidx.work.CoroutineWorker
import com.app.dashboard.glassify.models.WidgetConfig
import com.app.dashboard.glassify.shared.HomeActionCardsView
import com.selnodor.sharedmode.NetworkConfig
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RemoteContentFetcher {
    suspend fun fetchTutorialVideos(loader: PlayerLoader) {
        try {
            val connection = URL(NetworkConfig.tutorialsUrl).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            // With 10 s for connect and 10 s for each read, a stalled server ends in onLoadFailed
            // instead of suspending indefinitely.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            NetworkConfig.applyFreeHeaders(connection)
            
            val responseCode = connection.responseCode
            // Only 200 counts as success; any other status, including other 2xx codes, goes to the
            // failure callback.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val jsonString = connection.inputStream.bufferedReader().use { it.readText() }
                connection.disconnect()
                
                val gson = Gson()
                val tutorialsResponse = gson.fromJson(jsonString, TutorialsResponse::class.java)
                // The mapper is looked up by name at runtime
                val videos = TutorialMapper::class.java
                    .getMethod("toTutorialVideos", TutorialsResponse::class.java)
                    .invoke(null, tutorialsResponse) as? List<*>
                
                withContext(Dispatchers.Main) {
                    loader.onVideosLoaded(videos)
                }
            } else {
                connection.disconnect()
                withContext(Dispatchers.Main) {
                    loader.onLoadFailed()
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                loader.onLoadFailed()
            }
        }
    }

    suspend fun fetchDiscover(manager: HomeActionCardsView) {
        try {
            val connection = URL(NetworkConfig.discoverUrl).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            NetworkConfig.applyFreeHeaders(connection)

            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val jsonString = connection.inputStream.bufferedReader().use { it.readText() }
                connection.disconnect()

                withContext(Dispatchers.Main) {
                    manager.applyDiscoverFromJson(jsonString)
                }
            } else {
                connection.disconnect()
            }
        } catch (e: Exception) {
            // silently ignore
        }
    }

    suspend fun runWorker(worker: CoroutineWorker) {
        val rn = worker.future
        try {
            // Every outcome completes the future: a result, or any Throwable, including
            // cancellation, as its exception.
            val result = worker.doWork()
            rn.set(result)
        } catch (th: Throwable) {
            rn.setException(th)
        }
    }
}
