package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.ui.activities.ViewerActivity
import java.io.File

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
        // Kinds 0, 2, 3 and 4 are out of the build (src/pending).
        else -> (first as Function2<Wallpaper, WallpaperViewHolder?, Unit>).invoke(second as Wallpaper, third as WallpaperViewHolder?)
    } }
}
