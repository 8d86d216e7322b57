// The members of RemoteContentFetcher.kt (built in src/main/java) that other issues' jobs may
// reach and that need more than small mends: loadWidgetConfig (widget settings), loadSettingsItems,
// refreshSets (MainViewModel), refreshHolderList and animateTarget. Each issue moves its member back
// into the built object; the icon-request issue moved queryBillingProducts.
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
    suspend fun loadWidgetConfig(context: Context, widgetId: Int): WidgetConfig? {
        val prefs = PrefsStore(context, 1)
        // Configs are stored under the widget id as a string key; a missing entry returns null
        // without parsing.
        val configJson = prefs.preferences.getString(widgetId.toString(), null) ?: return null
        return try {
            Gson().fromJson(configJson, WidgetConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    suspend fun loadSettingsItems(env: TemperatureEnv): List<Action> {
        return try {
            env.getSettingsItems()
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun refreshSets(model: MainViewModel) {
        // A non-empty current set is kept as is; files are loaded on IO only when the set is null
        // or empty.
        val updatedSet = if (HashSet(model.indexedSet.value ?: emptySet()).isNotEmpty()) {
            HashSet(model.indexedSet.value ?: emptySet())
        } else {
            withContext(Dispatchers.IO) {
                FileUtilities.loadIndexedItems(model.filesDir)
            }
        }
        model.indexedSet.value = updatedSet
        
        // The list is rebuilt, sorted by display name, only when it is null or empty; otherwise
        // its existing order is kept.
        val updatedList = if (ArrayList(model.observableList.value ?: emptyList()).isNotEmpty()) {
            ArrayList(model.observableList.value ?: emptyList())
        } else {
            withContext(Dispatchers.IO) {
                updatedSet.sortedBy { item -> item.getDisplayName() }.toCollection(ArrayList())
            }
        }
        model.observableList.value = updatedList
        
        // The snapshot receives the same list instance that was just published.
        withContext(Dispatchers.IO) {
            model.snapshotMainData(updatedList)
        }
    }

    suspend fun refreshHolderList(holder: LogDialogHolder) {
        val updatedList = withContext(Dispatchers.Default) {
            // A null level in the filter keeps every log.
            holder.engine.logs.filter { log -> holder.engine.logFilter.csLogLevel == null || log.csLogLevel == holder.engine.logFilter.csLogLevel }
        } as ArrayList
        
        holder.holder.value = updatedList
    }

    suspend fun animateTarget(source: AnimationSource) {
        withContext(Dispatchers.IO) {
            source.animateTarget()
        }
    }
}
