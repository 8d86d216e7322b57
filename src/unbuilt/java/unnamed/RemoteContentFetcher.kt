// The parts of RemoteContentFetcher.kt (built in src/main/java) that no job reaches:
// loadWidgetConfig, a twin of WidgetConfigStore.load (its PrefsStore in no file); loadSettingsItems
// (TemperatureEnv in no file); refreshSets (members MainViewModel does not have); refreshHolderList
// and animateTarget (LogDialogHolder and AnimationSource in no file), which nothing calls;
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

/**
 * Each function works only on its argument, and the object holds no state between calls.
 */
object RemoteContentFetcher {
    /**
     * The config JSON is stored under the widget id as a string, so widget 7 reads key "7". A
     * missing key or JSON that fails to parse gives null.
     */
    suspend fun loadWidgetConfig(context: Context, widgetId: Int): WidgetConfig? {
        val prefs = PrefsStore(context, 1)
        val configJson = prefs.preferences.getString(widgetId.toString(), null) ?: return null
        return try {
            Gson().fromJson(configJson, WidgetConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Any exception from loading the settings items yields an empty list instead of propagating.
     */
    suspend fun loadSettingsItems(env: TemperatureEnv): List<Action> {
        return try {
            env.getSettingsItems()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * A set that is already non-empty is kept, and only an empty one is reloaded from the files
     * directory on IO.
     */
    suspend fun refreshSets(model: MainViewModel) {
        val updatedSet = if (HashSet(model.indexedSet.value ?: emptySet()).isNotEmpty()) {
            HashSet(model.indexedSet.value ?: emptySet())
        } else {
            withContext(Dispatchers.IO) {
                FileUtilities.loadIndexedItems(model.filesDir)
            }
        }
        model.indexedSet.value = updatedSet
        
        // The list is rebuilt from the set, sorted by display name, only when the current list is
        // empty. A non-empty list is kept even if the set was just reloaded.
        val updatedList = if (ArrayList(model.observableList.value ?: emptyList()).isNotEmpty()) {
            ArrayList(model.observableList.value ?: emptyList())
        } else {
            withContext(Dispatchers.IO) {
                updatedSet.sortedBy { item -> item.getDisplayName() }.toCollection(ArrayList())
            }
        }
        model.observableList.value = updatedList
        
        // The snapshot is taken on IO after both values are assigned, so it sees the final list.
        withContext(Dispatchers.IO) {
            model.snapshotMainData(updatedList)
        }
    }

    suspend fun refreshHolderList(holder: LogDialogHolder) {
        val updatedList = withContext(Dispatchers.Default) {
            // A null filter level keeps every log. Otherwise only logs whose level equals the
            // filter level remain.
            holder.engine.logs.filter { log -> holder.engine.logFilter.csLogLevel == null || log.csLogLevel == holder.engine.logFilter.csLogLevel }
        } as ArrayList
        
        holder.holder.value = updatedList
    }

    suspend fun animateTarget(source: AnimationSource) {
        withContext(Dispatchers.IO) {
            source.animateTarget()
        }
    }

    /**
     * Sends a GET request with 10-second connect and read timeouts. A 200 response is parsed and
     * mapped to videos, which are delivered on Main. Any other code, or any exception, calls
     * onLoadFailed on Main.
     */
    suspend fun fetchTutorialVideos(loader: PlayerLoader) {
        try {
            val connection = URL(NetworkConfig.tutorialsUrl).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            NetworkConfig.applyFreeHeaders(connection)
            
            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The whole body is read into one string, and use closes the reader afterwards.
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

    /**
     * Fetches the discover JSON over the same GET setup. Only a 200 response reaches the manager.
     * Other codes and exceptions leave it unchanged and report nothing.
     */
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

                // The JSON is applied on Main, since the manager is a view.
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

    /**
     * The result of doWork completes the worker's future. Any Throwable, cancellation included, is
     * stored on the future instead of being rethrown.
     */
    suspend fun runWorker(worker: CoroutineWorker) {
        val future = worker.future
        try {
            val result = worker.doWork()
            future.set(result)
        } catch (th: Throwable) {
            future.setException(th)
        }
    }
}
