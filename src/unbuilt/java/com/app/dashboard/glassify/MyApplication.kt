// The parts of MyApplication.kt that are library code written out by hand: the body of
// androidx.multidex's MultiDex.install, and the internals of Coil's ImageLoader.Builder and of
// OkHttp's Dispatcher and OkHttpClient. The built MyApplication calls those libraries instead.
package com.app.dashboard.glassify

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.request.DefaultRequestOptions
import java.io.File
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import unnamed.CacheInitializer
import unnamed.MultiDexInstaller

/**
 * Serves as Coil's ImageLoaderFactory, so the app's shared image loader comes from newImageLoader.
 */
class MyApplication : Application(), ImageLoaderFactory {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Checked first so that, once the flag is set, no install is attempted again in this
        // process.
        if (!MultiDexInstaller.installed) {
            try {
                var info: ApplicationInfo? = null
                // Reading applicationInfo can throw a RuntimeException; it is swallowed and info
                // stays null, so no install runs and nothing is reported.
                try {
                    info = applicationInfo
                } catch (_: RuntimeException) {
                }
                if (info != null) {
                    MultiDexInstaller.install(this, File(info.sourceDir), File(info.dataDir))
                }
            } catch (e: Exception) {
                throw RuntimeException("MultiDex installation failed (${e.message}).")
            }
        }
    }

    /**
     * Total and per-host concurrent requests are both capped at 6, and promoteAndExecute() runs
     * after each change.
     */
    override fun newImageLoader(): ImageLoader {
        val dispatcher = Dispatcher()
        // Each limit is set under the dispatcher's lock, and the lock is released before
        // promoteAndExecute runs.
        synchronized(dispatcher) {
            dispatcher.maxRequests = 6
        }
        dispatcher.promoteAndExecute()
        synchronized(dispatcher) {
            dispatcher.maxRequestsPerHost = 6
        }
        dispatcher.promoteAndExecute()

        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.dispatcher = dispatcher
        // The client is built straight from the builder, so it carries the custom dispatcher.
        val client = OkHttpClient(clientBuilder)

        val builder = ImageLoader.Builder(this)
        val defaults = builder.defaults
        // The builder's defaults are replaced with a positional copy, so the arguments must stay
        // in constructor order for each default to land in its own field.
        builder.defaults = DefaultRequestOptions(
            defaults.interceptorDispatcher,
            defaults.fetcherDispatcher,
            defaults.decoderDispatcher,
            defaults.transformationDispatcher,
            defaults.transitionFactory,
            defaults.precision,
            defaults.bitmapConfig,
            false,
            defaults.allowRgb565,
            defaults.placeholder,
            defaults.error,
            defaults.fallback,
            defaults.memoryCachePolicy,
            defaults.diskCachePolicy,
            defaults.networkCachePolicy
        )
        // lazyOf wraps the already built client, while both caches are lazy, so each
        // CacheInitializer runs only when its cache is first requested.
        builder.callFactory = lazyOf(client)
        builder.memoryCache = lazy(CacheInitializer(this@MyApplication, 0))
        builder.diskCache = lazy(CacheInitializer(this@MyApplication, 1))
        return builder.build()
    }
}
