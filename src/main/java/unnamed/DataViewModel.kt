package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnodor.sharedmode.NetworkConfig
import dev.ralvirex.frames.data.models.Wallpaper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The wallpapers list: fetched from the wallpapers feed and kept in the wallpapers database, or,
 * when the feed can't be had, read back from there.
 */
class DataViewModel(application: Application) : AndroidViewModel(application), ContextProvider {

    val wallpapers = MutableLiveData<List<Wallpaper>>()

    override fun context(): Context = getApplication()

    fun loadData() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = try {
                val url = NetworkConfig.getWallpaperUrl()
                ResponseConverter.createApiService(url)
                    .fetchWallpapers(url, NetworkConfig.freeHeaders())
                    .also { BackgroundTask(7, 0, this@DataViewModel, it).run(null) }
            } catch (e: Exception) {
                @Suppress("UNCHECKED_CAST")
                FrameDatabaseTask(1, this@DataViewModel).run() as List<Wallpaper>
            }
            wallpapers.postValue(list)
        }
    }
}
