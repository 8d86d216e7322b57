// The kinds of MultiTaskSuspendLambda.kt (built in src/main/java) left out of the build: 1 (home
// links of a HomeViewModel; the home section's cards come from AppConfig and the discover feed),
// 2 (locales of a LocalesViewModel), 3 (appfilter components of an AppFilterViewModel; the icon
// request list reads appfilter through LoadRequestsTask) and 4 (run off the main thread), which
// nothing constructs, their view models in no file; and 0 and 5, Coil internals (the disk cache
// cleanup and the view-target request disposal); the real Coil library does this work.
package unnamed

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import dev.ralvirex.blueprint.R
import dev.ralvirex.frames.data.workers.WallpaperDownloader
import java.io.File
import java.io.IOException
import org.xmlpull.v1.XmlPullParser

// One coroutine body per kind; the target object depends on the kind.
class MultiTaskSuspendLambda(
    val kind: Int,
    val target: Any?
) : suspend (CoroutineScope) -> Any? {

    /**
     * The scope argument is ignored, and every kind runs through invokeSuspend.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = invokeSuspend()

    /**
     * Each branch casts target to a fixed type, so a kind that doesn't match the target throws
     * ClassCastException.
     */
    suspend fun invokeSuspend(): Any? = when (kind) {
        // Trims the cache and compacts its journal while holding the cache's monitor. The result
        // is Unit whether or not any work was done.
        0 -> run {
            val cache = target as JournalCache
            synchronized(cache) {
                // A cache that is not yet initialized, or is already closed, is left untouched, so
                // a job queued before close does nothing once the cache is closed.
                if (!cache.initialized || cache.closed) return@run Unit
                try {
                    cache.trimToSize()
                } catch (e: IOException) {
                    // A failed trim only sets this flag instead of throwing, so the journal
                    // rebuild below is still attempted in the same pass.
                    cache.mostRecentTrimFailed = true
                }
                try {
                    // The rebuild runs only once the redundant-operation count reaches the
                    // threshold: at 1999 it is skipped, and at 2000 it runs.
                    if (cache.redundantOpCount >= 2000) {
                        cache.rebuildJournal()
                    }
                } catch (e: IOException) {
                    cache.mostRecentRebuildFailed = true
                    // After a failed rebuild, the journal writer is swapped for a new buffer over
                    // a DiscardingSink, so later journal writes stop going to the writer that
                    // failed.
                    cache.journalWriter = CommonUtils.buffer(DiscardingSink())
                }
            }
            Unit
        }

        // Builds home action items from four string arrays, each filtered of empty entries, and
        // returns a new list of at most six items.
        1 -> run {
            val items = ArrayList<HomeActionItem>()
            val owner = target as HomeViewModel
            val titles = ContextUtils.getStringArray(owner.application(), R.array.home_list_titles)
                .filter { AppUtils.isNonEmpty(it) }
            val descriptions = ContextUtils.getStringArray(owner.application(), R.array.home_list_descriptions)
                .filter { AppUtils.isNonEmpty(it) }
            val icons = ContextUtils.getStringArray(owner.application(), R.array.home_list_icons)
                .filter { AppUtils.isNonEmpty(it) }
            val links = ContextUtils.getStringArray(owner.application(), R.array.home_list_links)
                .filter { AppUtils.isNonEmpty(it) }
            // The four filtered lists must all have the same length. If one array has an extra
            // entry, no item is built and the result is an empty list.
            if (titles.size == descriptions.size &&
                descriptions.size == icons.size &&
                icons.size == links.size
            ) {
                val itemsList = titles.mapIndexed { index, title ->
                    val description = descriptions[index]
                    val icon = icons[index]
                    val link = links[index]
                    HomeLink(title, description, icon, link)
                }
                // Links are de-duplicated by URL, and the first entry with a given URL wins. Two
                // entries with the same link yield one item.
                val set = HashSet<String>()
                val tempList = ArrayList<HomeLink>()
                itemsList.forEach {
                    if (set.add(it.url)) {
                        tempList.add(it)
                    }
                }
                val aboutItems = tempList.map { about ->
                    val linkString = about.url
                    // Only the prefix test uses the lowercased link. The package key below is cut
                    // from the link as written.
                    val lowerLink = AppUtils.toLowerRoot(linkString)
                    val storePrefix = "market://details?id="
                    val playStorePrefix = "https://play.google.com/store/apps/details?id="
                    val isApp = lowerLink.startsWith(storePrefix) ||
                            lowerLink.startsWith(playStorePrefix)
                    var isInstalled = false
                    var launchIntent: Intent? = null
                    if (isApp) {
                        val packageKey = linkString.substring(linkString.lastIndexOf("=") + 1)
                        // If the install check throws, return@check skips the launch-intent
                        // lookup. The item then stays not installed, with no intent.
                        run check@{
                            try {
                                isInstalled = PackageUtils.isAppInstalled(owner.application(), packageKey)
                            } catch (e: Exception) {
                                return@check
                            }
                            try {
                                launchIntent = owner.application().packageManager
                                    .getLaunchIntentForPackage(packageKey)
                            } catch (e: Exception) {
                                // no launch intent, falls back to the store link below
                            }
                        }
                        if (launchIntent == null && lowerLink.startsWith(storePrefix)) {
                            val pkgUri = Uri.parse("$storePrefix$packageKey")
                            launchIntent = Intent(Intent.ACTION_VIEW, pkgUri)
                        }
                    }
                    // An app link shows the open icon when its app is installed and the download
                    // icon when it is not. Every other link shows the open icon.
                    val iconRes = if (isApp) {
                        if (isInstalled) R.drawable.ic_open_app
                        else dev.ralvirex.frames.R.drawable.ic_download
                    } else R.drawable.ic_open_app
                    HomeActionItem(
                        about.title,
                        about.description,
                        about.url,
                        ContextUtils.getDrawable(owner.application(), about.icon),
                        iconRes,
                        isApp,
                        isInstalled,
                        launchIntent
                    )
                }
                // The items list is filled only here, so a length mismatch leaves it empty.
                items.clear()
                items.addAll(aboutItems)
            }
            val size = items.size
            // The result is a copy capped at six items: 9 items give the first 6, and 4 give all
            // 4. The copy keeps the returned list from being a view of items.
            ArrayList(items.subList(0, if (size <= 6) size else 6))
        }

        // Collects the entries of locales_config into the list, then posts that list to
        // localesData. The body returns Unit.
        2 -> run {
            val locales = ArrayList<Any>()
            val viewModel = target as LocalesViewModel
            ContextUtils.parseXml(
                viewModel.application(),
                dev.ralvirex.frames.R.xml.locales_config,
                XmlItemCollector(1, locales)
            )
            (viewModel.localesData.value as LiveValue).postValue(locales)
            Unit
        }

        3 -> run {
            val components = HashSet<Any>()
            val viewModel = target as AppFilterViewModel
            val application = viewModel.application()
            // The collector adds to the components set. If the parser is null, nothing is added,
            // and the same set object is returned.
            val collector = AppFilterCollector(3, viewModel, components)
            try {
                val parser: XmlPullParser? = ContextUtils.getAppFilterParser(application)
                if (parser != null) collector.invoke(parser)
            } catch (e: Exception) {
                // an unreadable appfilter.xml leaves the set as it is
            }
            components
        }

        // On the main looper, the callback runs on a new thread and this kind returns at once
        // without waiting for it. On any other thread, it runs inline. In both cases the
        // callback's result is dropped.
        4 -> run {
            val callback = target as () -> Any?
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Thread { callback() }.start()
            } else {
                callback()
            }
            Unit
        }

        5 -> run {
            // Stops the manager's current request and detaches it from its lifecycle.
            // currentRequest ends up null even when there was no request.
            val manager = target as RequestManager
            val request = manager.currentRequest
            if (request != null) {
                // The lifecycle is read before the job is cancelled, so both observers can still
                // be removed from it afterwards.
                val lifecycle = request.lifecycle
                request.job.cancel(null)
                val target = request.target
                if (target is LifecycleListener) {
                    // The request's target is removed only when it is itself a lifecycle observer.
                    // The request is always removed.
                    lifecycle.removeObserver(target)
                }
                lifecycle.removeObserver(request)
            }
            manager.currentRequest = null
            Unit
        }

        else -> throw NoWhenBranchMatchedException()
    }
}
