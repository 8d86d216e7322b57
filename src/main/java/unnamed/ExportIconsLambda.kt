/*
 * Saves the icon of each app that has one as a PNG in a freshly cleared writable directory, then
 * passes the results to two RequestFilesLambda calls on the IO dispatcher. The first gets the
 * saved name/app pairs and a timestamp; its files join the PNG list and its string is kept. The
 * second gets every file, the root and the same timestamp, and its File is returned paired with
 * that string. With no writable directory the result is null and an empty string.
 */
package unnamed

import android.content.Context
import androidx.core.graphics.drawable.toBitmap
import java.io.File
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppUtils.Companion.toLowerRoot

class ExportIconsLambda(val context: Context,
                        val icons: ArrayList<RequestApp>,
                        val packNameAndExtension: Boolean,
                        val isApiIcons: Boolean) : suspend (CoroutineScope) -> Pair<File?, String> {
    override suspend fun invoke(scope: CoroutineScope): Pair<File?, String> {
        ResponseConverter.findWritableDirectory(context)?.also { rootFile ->
            withContext(Dispatchers.IO, PrepareCacheDirLambda(context, true))
            // Clearing before ensuring the folder exists keeps files from an earlier export out of
            // this one.
            rootFile.clearFolder()
            rootFile.ensureFolder()
            val files = ArrayList<File>()
            val nameCounts = ArrayList<Pair<String, Int>>()
            val savedApps = ArrayList<Pair<String, RequestApp>>()
            icons.forEach { app ->
                app.icon?.also {
                    val baseName = app.name.let {
                        val prefixed = if (it[0].isDigit()) "a_$it" else it
                        val normalized = Normalizer.normalize(prefixed, Normalizer.Form.NFKD)
                        // NFKD splits an accented letter into its base letter plus a combining
                        // mark, so stripping the marks turns é into e.
                        val replaced = normalized.replace(Regex("[\\p{InCombiningDiacriticalMarks}]"), "")
                        FileNameSanitizer.sanitize(replaced)
                    }.toLowerRoot().replace(" ", "_")

                    // Names already used get the next number as a suffix
                    val used = nameCounts.firstOrNull { entry -> entry.first == baseName }
                    // Example: two apps named Clock give clock, storing count 1, then clock_1,
                    // storing count 2.
                    val name = if (used != null) "${baseName}_${used.second}" else baseName
                    val count = (used?.second ?: 0) + 1
                    // With packNameAndExtension the PNG is named after the package, so the
                    // numbered name only reaches savedApps.
                    val file = File(rootFile, if (packNameAndExtension) app.packageName.withSuffix(".png") else name.withSuffix(".png"))
                    try {
                        // A false return from saveBitmap leaves the file out of files, but its
                        // name is still counted and it is still added to savedApps.
                        if (AppHelpers.saveBitmap(file, it.toBitmap())) {
                            files.add(file)
                        }
                    } catch (e: Exception) {
                        // An icon that throws while saving is skipped: its name is not counted and
                        // it is not added to savedApps.
                        return@forEach
                    }
                    try {
                        // For a new name the index is -1 and removeAt throws. That is caught, so
                        // nameCounts keeps one entry per name.
                        nameCounts.removeAt(nameCounts.indexOfFirst { it.first == baseName })
                    } catch (e: Exception) {
                    }
                    try {
                        nameCounts.add(baseName to count)
                        savedApps.add(name to app)
                    } catch (e: Exception) {
                    }
                }
            }
            val timestamp = FileNameSanitizer.sanitize(SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()))

            val pair: Pair<ArrayList<File>, String> = withContext(Dispatchers.IO, RequestFilesLambda(context, packNameAndExtension, savedApps, timestamp))
            files.addAll(pair.first)

            return withContext(Dispatchers.IO, RequestFilesLambda(files, isApiIcons, rootFile, timestamp)) to pair.second
        } ?: return null to ""
    }
}
