package unnamed

import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * The two file steps of the icon-request export. Built with the apps, it writes the request's
 * appfilter.xml next to their icons and gives that file with the request text (the message of the
 * mail). Built with the files, it zips them into one archive and gives the archive, or null when
 * nothing was zipped.
 */
class RequestFilesLambda<T> private constructor(
    private val context: Context?,
    private val apps: ArrayList<Pair<String, RequestApp>>?,
    private val files: ArrayList<File>?,
    private val folder: File?,
    private val flag: Boolean,
    private val timestamp: String,
) : suspend (CoroutineScope) -> T {

    companion object {
        operator fun invoke(context: Context, packNameAndExtension: Boolean, apps: ArrayList<Pair<String, RequestApp>>, timestamp: String) =
            RequestFilesLambda<Pair<ArrayList<File>, String>>(context, apps, null, null, packNameAndExtension, timestamp)

        operator fun invoke(files: ArrayList<File>, isApiIcons: Boolean, folder: File, timestamp: String) =
            RequestFilesLambda<File?>(null, null, files, folder, isApiIcons, timestamp)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): T = (if (apps != null) writeAppFilter() else zip()) as T

    private fun writeAppFilter(): Pair<ArrayList<File>, String> {
        val written = ArrayList<File>()
        val text = StringBuilder()
        val items = StringBuilder()
        for ((name, app) in apps!!) {
            // The drawable is named like the saved icon: the package name, or the app's file name.
            val drawable = if (flag) app.packageName else name
            items.append("    <item component=\"ComponentInfo{${app.component}}\" drawable=\"$drawable\" />\n")
            text.append(app.name).append('\n').append(app.component).append("\n\n")
        }
        val folder = ResponseConverter.findWritableDirectory(context!!) ?: return written to text.toString()
        val appFilter = File(folder, "appfilter.xml")
        if (AppHelpers.writeText(appFilter, "<resources>\n$items</resources>\n")) written.add(appFilter)
        return written to text.toString()
    }

    private fun zip(): File? {
        val archive = File(folder, "requests_$timestamp.zip")
        AppHelpers.zipFiles(archive, files!!)
        return archive.takeIf { it.exists() }
    }
}
