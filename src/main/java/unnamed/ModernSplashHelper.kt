package unnamed

import android.util.TypedValue
import com.app.dashboard.glassify.SplashActivity

/**
 * API 31 and above: the platform draws the splash window from the theme, so only the move to the
 * post-splash theme is left to the activity.
 */
class ModernSplashHelper(activity: SplashActivity) : SplashActivityHelper(activity) {
    override fun setUp() {
        applyPostSplashTheme((delegate as SplashActivity).theme, TypedValue())
    }
}
