package unnamed

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import dev.ralvirex.blueprint.R
import dev.ralvirex.blueprint.ui.activities.BlueprintActivity

/**
 * Result callbacks; kind picks the launcher or task they belong to.
 */
class ResultCallback(val kind: Int, val target: Any?, val items: Any? = null) : ActivityResultCallback<ActivityResult> {

    /**
     * The form ActionClickListener builds for the request-fixes send: the activity and the fix items.
     */
    constructor(target: Any?, items: Any?, kind: Int) : this(kind, target, items)

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            // Kind 4 is MainActivity's immediate-update flow: Play installs an accepted update and
            // restarts the app itself, and a declined or failed flow leaves the app as it is.
            4 -> Unit
            else -> throw NoWhenBranchMatchedException()
        }
    }

    operator fun invoke(ok: Boolean) {
        when (kind) {
            // Kind 3 tells the user whether the request-fixes notes were sent.
            3 -> {
                val activity = target as BlueprintActivity
                if (activity.isFinishing || activity.isDestroyed) return
                val message = activity.getString(if (ok) R.string.fixes_sent else R.string.fixes_failed)
                AppUtils.createDialog(activity, R.style.MyApp_StandaloneDialogTheme, ActionLambda(3, message)).show()
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
