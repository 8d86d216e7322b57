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

/**
 * Each kind casts first, second and third to its own types; a mismatch throws ClassCastException.
 */
class ActionClickListener(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) { when (kind) {
        1 -> { (first as ViewerActivity).let { ax -> val uri = second as Uri; val file = third as File
            try { Intent().apply { action = Intent.ACTION_VIEW; setDataAndType(uri, FileUtils.getMimeType(file)); addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); ax.startActivity(this) } } catch (e: Exception) { Toast.makeText(ax, R.string.error, Toast.LENGTH_SHORT).show() } }; }
        2 -> { val et = first as ArrayList<EditText>; val act = second as BlueprintActivity; val targets = third as List<RequestApp>
            // Blank fields block sending, and only the first blank one gets the error and focus.
            val joke = et.firstOrNull { it.text?.toString()?.trim().isNullOrEmpty() }
            if (joke != null) { joke.error = act.getString(dev.ralvirex.blueprint.R.string.fixes_note_required); joke.requestFocus(); return; }
            val dirty = et.any { f -> isTooVague(f.text?.toString() ?: "") }
            if (dirty) { val spam = et.firstOrNull { f -> isTooVague(f.text?.toString() ?: "") }
                spam?.error = act.getString(dev.ralvirex.blueprint.R.string.fixes_note_too_vague); spam?.requestFocus(); return; }
            act.requestFixesDialog?.dismiss()
            // Notes pair with targets by index, and a target without a matching field gets an
            // empty note.
            val raw = targets.mapIndexed { ff, li -> FixItem(li.packageName, li.name, et.getOrNull(ff)?.text?.toString() ?: "") }
            val oldies = ValidationPatterns.pkgRx
            val validPkg = ValidationPatterns.jwt
            val onResult = ResultCallback(act, raw, 3)
            // Only the last package segment is checked, e.g. "com.example.app" gives "app"; a
            // mismatch reports failure.
            val appId = act.packageName.substringAfterLast('.')
            if (!validPkg.matches(appId)) { onResult.invoke(false); return; }
            // at most three entries, one per valid and distinct package name
            val unique = LinkedHashMap<String, FixItem>()
            for (yv in raw) {
                val g = yv.packageName.trim()
                if (g.length > 128 || !oldies.matches(g) || unique.containsKey(g)) continue
                // The trimmed name is capped at 64 characters and the note at 280; the first entry
                // for a package wins.
                val nm = yv.name.trim().take(64)
                val nt = yv.note.trim().take(280)
                unique[g] = FixItem(g, nm, nt)
                if (unique.size >= 3) break
            }
            // Nothing is sent when every entry was filtered out.
            if (unique.isEmpty()) { onResult.invoke(false); return; }
            // Sending runs on a new thread, so the click handler returns at once.
            Thread(BackgroundTask2(appId, unique, onResult, 5)).start()
        }
        // Kinds 0, 3 and 4 are out of the build (src/unbuilt).
        else -> (first as Function2<Wallpaper, WallpaperViewHolder?, Unit>).invoke(second as Wallpaper, third as WallpaperViewHolder?)
    } }

    // A note is too vague when it has too few distinct words or letters, repeats a
    // character three times in a row, or is mostly words without vowels.
    private fun isTooVague(text: String): Boolean {
        val words = Regex("\\s+").split(text, 0)
            .map { w -> w.filter { ch -> Character.isLetter(ch) }.lowercase(Locale.ROOT) }
            .filter { it.length >= 2 }
        if (words.size < 2 || words.toSet().size < 2) return true
        val joined = words.joinToString("")
        // E.g. "fix it" joins to "fixit", five letters, so it counts as vague.
        if (joined.length < 6 || joined.toSet().size < 4) return true
        val repeated = Regex("(.)\\1\\1")
        if (words.any { repeated.containsMatchIn(it) }) return true
        // Only a–z words enter the vowel check, and with none the note passes. Vowel-less words at
        // half or more is vague, e.g. one of two.
        val plain = words.filter { w -> w.all { it in 'a'..'z' } }
        if (plain.isEmpty()) return false
        val noVowels = plain.count { w -> w.length >= 3 && w.none { "aeiouy".contains(it) } }
        return noVowels * 2 >= plain.size
    }
}
