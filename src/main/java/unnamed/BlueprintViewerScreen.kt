/*
 * A wallpapers screen that hides its app bar, starts loading content as soon as its view is
 * created, and builds its activityIntent for BlueprintViewerActivity.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View

import dev.ralvirex.blueprint.ui.activities.BlueprintViewerActivity

class BlueprintViewerScreen : WallpapersFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadContent()
    }

    override fun shouldShowAppBar(): Boolean {
        return false
    }

    override val activityIntent: Intent
        get() = Intent(requireContext(), BlueprintViewerActivity::class.java)
}
