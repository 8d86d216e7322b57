/*
 * Reacts to WorkInfo updates for the viewer screen; kind picks the job, with 0 for an apply job
 * and 1 for a download job. Null updates are ignored, and FAILED shows the error snackbar for both
 * kinds. On SUCCEEDED, kind 0 either offers an external-app chooser and clears the work, or calls
 * onApplySuccess; kind 1 shows a snackbar and clears the work. For an unfinished state, only kind
 * 0 with ENQUEUED does anything. Any other kind throws.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.work.WorkInfo
import dev.ralvirex.frames.R
import dev.ralvirex.frames.ui.activities.ViewerActivity
import java.io.File

/**
 * marker plays no part in behaviour; kind alone picks the branch.
 */
class ViewerActivityCallback(
    private val activity: ViewerActivity,
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte
) : (Any?) -> Any {

    constructor(
        activity: ViewerActivity,
        @Suppress("UNUSED_PARAMETER") kind: Int
    ) : this(activity, 0, 0)

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                // A non-null value of any type other than WorkInfo throws ClassCastException here.
                val info = value as WorkInfo?
                if (info != null) {
                    val data = info.outputData
                    val state = info.state
                    // When the state is not finished, only ENQUEUED is handled, by hiding the
                    // loading view.
                    if (state.isFinished) {
                        if (state == WorkInfo.State.SUCCEEDED) {
                            val option = data.keyValueMap["apply_option_key"]
                            // A missing or non-Int option becomes -1, so only an Int 3 takes the
                            // external-app path; e.g. option 2 goes to onApplySuccess.
                            if ((if (option is Int) option else -1) == 3) {
                                // A missing path becomes an empty string, giving File("").
                                val path = data.getString("download_path") ?: ""
                                activity.snackbar?.dismiss()
                                val file = File(path)
                                val uri: Uri? = FileUtils.getUri(file, activity) ?: Uri.fromFile(file)
                                if (uri != null) {
                                    // ATTACH_DATA with an image MIME type, the mimeType extra and
                                    // a read grant lets the chosen app read the file through the
                                    // URI.
                                    val intent = Intent("android.intent.action.ATTACH_DATA")
                                    intent.setDataAndType(uri, "image/*")
                                    intent.putExtra("mimeType", "image/*")
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    val chooser = Intent.createChooser(
                                        intent,
                                        ContextUtils.getString(activity, R.string.apply_w_external_app)
                                    )
                                    // handled stays false when resultLauncher is null, so the
                                    // error snackbar is shown then too; a throwing launch shows it
                                    // from the catch and sets handled so it is not shown twice.
                                    var handled = false
                                    try {
                                        val launcher = activity.resultLauncher
                                        if (launcher != null) {
                                            launcher.launch(chooser, null)
                                            handled = true
                                        }
                                    } catch (e: Exception) {
                                        activity.showErrorSnackbar()
                                        handled = true
                                    }
                                    if (!handled) {
                                        activity.showErrorSnackbar()
                                    }
                                } else {
                                    activity.showErrorSnackbar()
                                }
                                // Cleared after the chooser attempt whatever its outcome.
                                activity.clearWork()
                            } else {
                                // Options other than 3 finish through the activity and clear no
                                // work here.
                                activity.onApplySuccess()
                            }
                        } else if (state == WorkInfo.State.FAILED) {
                            // Other finished states such as CANCELLED change nothing.
                            activity.showErrorSnackbar()
                        }
                    } else if (state == WorkInfo.State.ENQUEUED) {
                        // Failures while reading or hiding the loading view are swallowed.
                        try {
                            val view = activity.loadingView.value
                            if (view != null) {
                                ViewUtils.setVisible(view, false)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                // Unit satisfies the (Any?) -> Any result type.
                return Unit
            }
            1 -> {
                // Read once so both snackbar paths use the same anchor.
                val anchorId = activity.snackbarAnchorId
                val info = value as WorkInfo?
                if (info != null) {
                    val data = info.outputData
                    val state = info.state
                    if (state.isFinished) {
                        if (state == WorkInfo.State.SUCCEEDED) {
                            val path = data.getString("download_path") ?: ""
                            // Only a Boolean true counts; a missing or non-Boolean flag takes the
                            // download-starting path.
                            val existed = data.keyValueMap["download_file_existed"]
                            if (existed is Boolean && existed) {
                                // Snackbar failures are ignored so clearWork is still
                                // reached.
                                try {
                                    val file = File(path)
                                    val uri = FileUtils.getUri(file, activity) ?: Uri.fromFile(file)
                                    // config is invoked with the snackbar block's receiver inside
                                    // the lambda passed to showSnackbar.
                                    val config = MultiActionLambda(uri, activity, file, 0)
                                    activity.snackbar = activity.showSnackbar(
                                        ContextUtils.getText(activity, R.string.downloaded_previously),
                                        0,
                                        anchorId
                                    ) { config(this) }
                                } catch (e: Exception) {
                                }
                                activity.clearWork()
                            } else {
                                try {
                                    activity.snackbar = activity.showSnackbarWithDefaults(
                                        R.string.download_starting,
                                        anchorId = anchorId
                                    )
                                } catch (e: Exception) {
                                }
                                // Work is cleared in both branches, even when showing the snackbar
                                // threw.
                                activity.clearWork()
                            }
                        } else if (state == WorkInfo.State.FAILED) {
                            // As in kind 0, other finished states are ignored.
                            activity.showErrorSnackbar()
                        }
                    }
                }
                return Unit
            }
            // The loaded-drawable kind is out of the build (src/unbuilt).
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
