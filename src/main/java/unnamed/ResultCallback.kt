package unnamed

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Activity-result callbacks; kind picks the launcher they belong to.
 */
class ResultCallback(val kind: Int, val target: Any?) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            // Kind 4 is MainActivity's immediate-update flow: Play installs an accepted update and
            // restarts the app itself, and a declined or failed flow leaves the app as it is.
            4 -> Unit
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
