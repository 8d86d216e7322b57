package unnamed

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener

/**
 * The app-update manager MainActivity made, and the install listener registered on it, kept so a
 * later check can unregister that listener first.
 */
object UpdateHolder {
    var appUpdateManager: AppUpdateManager? = null
    var listener: InstallStateUpdatedListener? = null
}
