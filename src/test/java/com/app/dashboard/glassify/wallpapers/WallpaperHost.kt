package com.app.dashboard.glassify.wallpapers

import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import com.app.dashboard.glassify.MainActivity
import dev.ralvirex.blueprint.ui.activities.BlueprintViewerActivity
import dev.ralvirex.frames.data.db.FramesDatabase
import dev.ralvirex.frames.data.models.Wallpaper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import unnamed.IdResources
import unnamed.ViewIds
import unnamed.WallpapersAdapter

/**
 * What the system does for the wallpapers screens under Robolectric: the process start (the startup
 * provider that initialises WorkManager) and waiting for the work and the feed.
 */
object WallpaperHost {

    /**
     * A device online with its storage, and the manifest's providers installed as at process start (the startup
     * provider initialises WorkManager). The statics an earlier test's WorkManager and wallpapers
     * database left are dropped first.
     */
    fun start() {
        WorkManagerImpl.setDelegate(null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        FramesDatabase.instance = null
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        // As on a device, the shared folders (Pictures, …) are in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        Robolectric.buildContentProvider(FileProvider::class.java).create(ProviderInfo().apply {
            authority = "${app.packageName}.requests"
            grantUriPermissions = true
        })
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper and the background threads run until the condition holds. */
    fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            idle()
            Thread.sleep(20)
        }
        idle()
    }

    /** Opens the main screen on its wallpapers section and waits for the grid to fill. */
    fun wallpapersSection(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectNavigationItem(IdResources.wallpapers)
        idle()
        val list = main.findViewById<RecyclerView>(ViewIds.recycler_view)!!
        await("the wallpapers") { (list.adapter?.itemCount ?: 0) > 0 }
        return main to list
    }

    fun names(list: RecyclerView) = (list.adapter as WallpapersAdapter).wallpapers.map { it.name }

    fun viewer(wallpaper: Wallpaper): BlueprintViewerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BlueprintViewerActivity::class.java)
            .putExtra("wallpaper", wallpaper)
        return Robolectric.buildActivity(BlueprintViewerActivity::class.java, intent).setup().get()
    }
}
