/*
 * Runs as a coroutine block: the package query, the appfilter parse and the icon loading all
 * happen on the IO dispatcher, and only the finished list is set on the LiveData after withContext
 * returns to the caller's context. coveredComponents is called only when showAll is false.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser

/**
 * Loads the request section's apps into RequestViewModel.requestsLiveData: the installed apps the
 * launcher shows, less those the icon pack's appfilter already covers (showAll keeps them), by
 * name, each with its icon.
 */
class LoadRequestsTask(val viewModel: RequestViewModel, val showAll: Boolean) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val app = viewModel.getApplication<Application>()
        val requests = withContext(Dispatchers.IO) {
            // With showAll the set is empty, so the filter below keeps every launcher activity.
            val covered = if (showAll) emptySet() else coveredComponents(app)
            val pm = app.packageManager
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            pm.queryIntentActivities(launcher, 0)
                .map {
                    val info = it.activityInfo
                    // The "package/activity" string is the key shared by the appfilter set, the
                    // dedup and the filter; for example, package com.a with activity com.a.Main
                    // gives "com.a/com.a.Main".
                    RequestApp(it.loadLabel(pm).toString(), info.packageName, "${info.packageName}/${info.name}")
                }
                .filter { it.component !in covered }
                .distinctBy { it.component }
                .sortedBy { it.name.lowercase() }
                .onEach { it.loadIcon(app) }
        }
        // LiveData.value may only be set on the main thread, so the caller must launch this task
        // there.
        viewModel.requestsLiveData.value = ArrayList(requests)
    }

    /**
     * The "package/activity" components of appfilter's items ("ComponentInfo{package/activity}").
     */
    private fun coveredComponents(context: Context): Set<String> {
        val components = HashSet<String>()
        context.resources.getXml(R.xml.appfilter).use { parser ->
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Only start tags named item count; end tags, text and other tags are passed over.
                if (parser.eventType != XmlPullParser.START_TAG || parser.name != "item") continue
                // An item without a component attribute yields null and adds nothing.
                parser.getAttributeValue(null, "component")
                    ?.removePrefix("ComponentInfo{")?.removeSuffix("}")
                    ?.let { components += it }
            }
        }
        return components
    }
}
