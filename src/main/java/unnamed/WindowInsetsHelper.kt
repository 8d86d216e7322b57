package unnamed

import android.os.Build
import android.view.WindowInsetsController
import androidx.annotation.RequiresApi

/**
 * System bars of the settings popups, which float over the home screen.
 */
@RequiresApi(Build.VERSION_CODES.R)
object WindowInsetsHelper {

    // The bars stay out of the way and come back on a swipe.
    fun setBehavior(controller: WindowInsetsController) {
        controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    // Light bar icons, over the home screen's wallpaper.
    fun setAppearance(controller: WindowInsetsController) {
        controller.setSystemBarsAppearance(
            0,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        )
    }
}
