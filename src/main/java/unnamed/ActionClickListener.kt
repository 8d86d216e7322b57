/*
 * Handles clicks for several screens, choosing the action by kind. Kind 1 opens the viewer's file
 * in an external app. Kind 2 checks the fix-request notes typed into the fields and sends up to
 * three requests on a background thread. Any other kind passes a wallpaper and an optional holder
 * to a stored callback. The three untyped fields are cast differently for each kind, so whoever
 * builds the listener must pass the matching types in the matching order.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Toast
import dev.ralvirex.blueprint.ui.activities.BlueprintActivity
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.ui.activities.ViewerActivity
import java.io.File
import java.util.Locale

class ActionClickListener(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) { when (kind) {
        1 -> { (first as ViewerActivity).let { activity -> val uri = second as Uri; val file = third as File
            // Any exception thrown while building or starting the intent is caught and shown as a
            // short error toast instead of crashing.
            try { Intent().apply { action = Intent.ACTION_VIEW; setDataAndType(uri, FileUtils.getMimeType(file)); addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); activity.startActivity(this) } } catch (e: Exception) { Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show() } }; }
        // Fields and targets are matched by index, so the field at index i holds the note for
        // targets[i].
        2 -> { val fields = first as ArrayList<EditText>; val activity = second as BlueprintActivity; val targets = third as List<RequestApp>
            val blank = fields.firstOrNull { it.text?.toString()?.trim().isNullOrEmpty() }
            // Only the first empty or whitespace-only field is flagged, and no later check runs.
            if (blank != null) { blank.error = activity.getString(dev.ralvirex.blueprint.R.string.fixes_note_required); blank.requestFocus(); return; }
            val anyVague = fields.any { f -> isTooVague(f.text?.toString() ?: "") }
            // Like the blank check, this flags and focuses only the first vague field.
            if (anyVague) { val vague = fields.firstOrNull { f -> isTooVague(f.text?.toString() ?: "") }
                vague?.error = activity.getString(dev.ralvirex.blueprint.R.string.fixes_note_too_vague); vague?.requestFocus(); return; }
            // The dialog is closed only after every field has passed both checks.
            activity.requestFixesDialog?.dismiss()
            // If a target has no field at its index, its note is empty.
            val items = targets.mapIndexed { index, app -> FixItem(app.packageName, app.name, fields.getOrNull(index)?.text?.toString() ?: "") }
            val packagePattern = ValidationPatterns.pkgRx
            val validPkg = ValidationPatterns.identifierRx
            val onResult = ResultCallback(activity, items, 3)
            // For example, a package name of "a.b.app" gives "app". If that fails identifierRx,
            // the callback gets false and nothing is sent.
            val appId = activity.packageName.substringAfterLast('.')
            if (!validPkg.matches(appId)) { onResult.invoke(false); return; }
            // at most three entries, one per valid and distinct package name
            val unique = LinkedHashMap<String, FixItem>()
            for (item in items) {
                val pkg = item.packageName.trim()
                // Names longer than 128 characters, names that fail the pattern, and repeated
                // names are skipped. The first occurrence wins, and LinkedHashMap keeps the input
                // order.
                if (pkg.length > 128 || !packagePattern.matches(pkg) || unique.containsKey(pkg)) continue
                val name = item.name.trim().take(64)
                val note = item.note.trim().take(280)
                unique[pkg] = FixItem(pkg, name, note)
                if (unique.size >= 3) break
            }
            if (unique.isEmpty()) { onResult.invoke(false); return; }
            Thread(BackgroundTask2(appId, unique, onResult, 5)).start()
        }
        // Kinds 0, 3 and 4 are out of the build (src/unbuilt).
        else -> (first as Function2<Wallpaper, WallpaperViewHolder?, Unit>).invoke(second as Wallpaper, third as WallpaperViewHolder?)
    } }

    // A note is too vague when it has too few distinct words or letters, repeats a
    // character three times in a row, or is mostly words without vowels.
    private fun isTooVague(text: String): Boolean {
        // Splits on whitespace, keeps only letters, lowercases, and drops pieces shorter than two
        // letters. For example, "fix icon" gives fix and icon: two distinct words, seven letters
        // with six distinct, no triple, and words with vowels, so the note is not vague.
        val words = Regex("\\s+").split(text, 0)
            .map { w -> w.filter { ch -> Character.isLetter(ch) }.lowercase(Locale.ROOT) }
            .filter { it.length >= 2 }
        if (words.size < 2 || words.toSet().size < 2) return true
        val joined = words.joinToString("")
        if (joined.length < 6 || joined.toSet().size < 4) return true
        val repeated = Regex("(.)\\1\\1")
        if (words.any { repeated.containsMatchIn(it) }) return true
        // Only words made entirely of ASCII a to z count here, so accented words are left out. If
        // no such words remain, the note is not vague.
        val plain = words.filter { w -> w.all { it in 'a'..'z' } }
        if (plain.isEmpty()) return false
        val noVowels = plain.count { w -> w.length >= 3 && w.none { "aeiouy".contains(it) } }
        // For example, "brr pls" has two vowelless words out of two plain ones, and 2*2 >= 2, so
        // the note is vague. The letter y counts as a vowel.
        return noVowels * 2 >= plain.size
    }
}
