package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.app.dashboard.glassify.MainActivity
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.ui.activities.ViewerActivity

/**
 * One listener type serves every click action here. Kind decides what target and payload must be,
 * and each handler casts them, so a mismatched pair throws ClassCastException on click.
 */
class ClickActionListener(val kind: Int, val target: Any?, val payload: Any?) : View.OnClickListener {

    // Dispatches on the action kind given at construction
    override fun onClick(v: View) {
        when (kind) {
            6 -> openWidgetsApp()
            9 -> applyWallpaper()
            // Kinds left out of the build are in src/pending.
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun openWidgetsApp() {
        val activity = target as MainActivity
        val dialog = payload as AlertDialog
        val url = "market://details?id=com.example.glassifywidgets"

        try {
            // The web store page is used only when the market URI throws.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (exception: Exception) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.glassifywidgets"))
            )
        }

        dialog.dismiss()
    }

    private fun applyWallpaper() {
        val activity = target as ViewerActivity
        val wallpaper = payload as Wallpaper
        activity.ai(ViewIds.apply, wallpaper)
    }
}
