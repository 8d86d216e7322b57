package unnamed

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

/**
 * Follows an accepted update: once Play has downloaded it, asks Play to install it.
 */
class UpdateListener : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            UpdateHolder.appUpdateManager?.completeUpdate()
        }
    }
}
