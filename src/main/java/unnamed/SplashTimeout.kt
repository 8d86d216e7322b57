package unnamed

import com.app.dashboard.glassify.SplashActivity

/**
 * The splash screen's two timeouts. Kind 0 (at 1.5 s) ends the minimum display time and moves on
 * if the discover preload has already finished; kind 1 (at 6 s) moves on whatever the preload does.
 */
class SplashTimeout(val activity: SplashActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                activity.isReady = true
                if (activity.isLoaded) {
                    activity.navigateToMain()
                }
            }
            else -> activity.navigateToMain()
        }
    }
}
