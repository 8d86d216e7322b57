package com.app.dashboard.glassify

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.selnodor.sharedmode.NetworkConfig
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import unnamed.AppInit
import unnamed.AppLogger
import unnamed.AppUtils2
import unnamed.CacheInitializer

class MyApplication : Application(), ImageLoaderFactory {

    companion object

    val appId = "YOUR_APP_ID"

    /**
     * The context is handed to AppUtils2 before the base context is attached.
     */
    override fun attachBaseContext(base: Context?) {
        base?.let { AppUtils2.initContext(it) }
        super.attachBaseContext(base)
        // The MultiDex library installs at most once per process, and not at all on a VM that
        // loads every dex file itself.
        MultiDex.install(this)
    }

    /**
     * super.onCreate() is called inside initializeServices(), so that call must stay first;
     * AppInit and the logger start only afterwards.
     */
    override fun onCreate() {
        initializeServices()
        AppInit.start()
        AppLogger.init(this)
    }

    private fun initializeServices() {
        super.onCreate()
        NetworkConfig.init(this)
    }

    /**
     * Total and per-host concurrent requests are both capped at 6; the dispatcher's setters apply
     * each change at once.
     */
    override fun newImageLoader(): ImageLoader {
        val dispatcher = Dispatcher()
        dispatcher.maxRequests = 6
        dispatcher.maxRequestsPerHost = 6

        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.dispatcher(dispatcher)
        val client = clientBuilder.build()

        val builder = ImageLoader.Builder(this)
        // Copies every default except allowHardware, the argument between bitmapConfig and
        // allowRgb565, which is set to false.
        builder.allowHardware(false)
        // The HTTP client already exists; the memory cache (0) and disk cache (1) are created only
        // on first use.
        builder.okHttpClient(client)
        builder.memoryCache { CacheInitializer(this@MyApplication, 0).invoke() as MemoryCache }
        builder.diskCache { CacheInitializer(this@MyApplication, 1).invoke() as DiskCache }
        return builder.build()
    }
}
