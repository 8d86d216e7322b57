package unnamed

import android.content.Intent
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.view.View
import dev.ralvirex.frames.R
import dev.ralvirex.frames.ui.activities.ViewerActivity
import java.io.File

/**
 * Kind 0 handles the apply work result and kind 1 the download work result. Any other kind handles
 * a loaded wallpaper drawable.
 */
class ViewerActivityCallback(
    private val activity: ViewerActivity,
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte
) : (Any?) -> Any {

    /**
     * This constructor ignores its kind argument and always builds kind 0.
     */
    constructor(
        activity: ViewerActivity,
        @Suppress("UNUSED_PARAMETER") kind: Int
    ) : this(activity, 0, 0)

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val info = value as ga1?
                if (info != null) {
                    val data = info.d
                    val state = info.b
                    // When state.a() is false, only ENQUEUED is handled, by hiding the loading
                    // view.
                    if (state.a()) {
                        if (state == fa1.SUCCEEDED) {
                            val option = data.a["apply_option_key"]
                            // A missing or non-Int option counts as -1. Only option 3 hands the
                            // downloaded file to an external app; every other success is a normal
                            // apply.
                            if ((if (option is Int) option else -1) == 3) {
                                val path = data.b("download_path") ?: ""
                                activity.snackbar?.b(3)
                                val file = File(path)
                                // Uses the uri from FileUtils first and falls back to a file uri.
                                val uri: Uri? = FileUtils.getUri(file, activity) ?: Uri.fromFile(file)
                                if (uri != null) {
                                    val intent = Intent("android.intent.action.ATTACH_DATA")
                                    intent.setDataAndType(uri, "image/*")
                                    intent.putExtra("mimeType", "image/*")
                                    // The app picked in the chooser needs read access to the
                                    // shared uri.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    val chooser = Intent.createChooser(
                                        intent,
                                        ContextUtils.getString(activity, R.string.apply_w_external_app)
                                    )
                                    // The error is shown once, whether no launcher is set or
                                    // launching throws.
                                    var handled = false
                                    try {
                                        val launcher = activity.chooserLauncher
                                        if (launcher != null) {
                                            launcher.a(chooser, null)
                                            handled = true
                                        }
                                    } catch (e: Exception) {
                                        activity.showError()
                                        handled = true
                                    }
                                    if (!handled) {
                                        activity.showError()
                                    }
                                } else {
                                    activity.showError()
                                }
                                // Option 3 always reports the work finished, even after an error.
                                activity.onWorkFinished()
                            } else {
                                activity.onWallpaperApplied()
                            }
                        } else if (state == fa1.FAILED) {
                            activity.showError()
                        }
                    } else if (state == fa1.ENQUEUED) {
                        // Hiding the loading view is best effort, and a failure is ignored.
                        try {
                            val view = activity.loadingView.value as View?
                            if (view != null) {
                                ViewUtils.setVisible(view, false)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                return Unit
            }
            1 -> {
                val anchorId = activity.snackbarAnchorId
                val info = value as ga1?
                if (info != null) {
                    val data = info.d
                    val state = info.b
                    if (state.a()) {
                        if (state == fa1.SUCCEEDED) {
                            val path = data.b("download_path") ?: ""
                            val existed = data.a["download_file_existed"]
                            // Only a Boolean true counts as previously downloaded. Anything else
                            // shows the download-starting message.
                            if (existed is Boolean && existed) {
                                // Snackbar failures are ignored so onWorkFinished is still
                                // reached.
                                try {
                                    val file = File(path)
                                    val uri = FileUtils.getUri(file, activity) ?: Uri.fromFile(file)
                                    val config = SnackbarActionConfig(uri, activity, file, 0)
                                    activity.snackbar = SnackbarUtils.showSnackbar(
                                        activity,
                                        ContextUtils.getText(activity, R.string.downloaded_previously),
                                        0,
                                        anchorId,
                                        config
                                    )
                                } catch (e: Exception) {
                                }
                                activity.onWorkFinished()
                            } else {
                                try {
                                    activity.snackbar = SnackbarUtils.showResSnackbar(
                                        activity,
                                        R.string.download_starting,
                                        anchorId,
                                        10
                                    )
                                } catch (e: Exception) {
                                }
                                activity.onWorkFinished()
                            }
                        } else if (state == fa1.FAILED) {
                            activity.showError()
                        }
                    }
                }
                return Unit
            }
            else -> {
                val drawable = value as Drawable?
                if (activity.needsCentering) {
                    activity.needsCentering = false
                    val view = activity.imageView()
                    if (view != null) {
                        // Centering runs on the next animation frame rather than immediately.
                        view.postOnAnimation(CenterImageRunnable(view, PointF(0.5f, 0.5f)))
                    }
                }
                val loading = activity.loadingView.value as View?
                if (loading != null) {
                    ViewUtils.hide(loading)
                }
                // With palette details off, the root background is cleared and no blur task runs.
                if (!ContextUtils.getBoolean(activity, R.bool.show_wallpaper_palette_details, true)) {
                    activity.findViewById<View>(R.id.activity_root_view)?.setBackgroundColor(0)
                } else {
                    // Falls back to the image view's current drawable when none is passed.
                    val source = drawable ?: activity.imageView()?.drawable
                    if (source != null) {
                        val bitmap = BodyUtils.toBitmap(source)
                        if (bitmap != null) {
                            val input = BlurInput(bitmap)
                            input.colorCount = 12
                            val callback = BlurCallback(16, activity)
                            // Returns once the task starts. With no source or bitmap, the root
                            // background is cleared below instead.
                            if (BlurTask(input, callback).executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    input.bitmap
                                ) != null
                            ) {
                                return Unit
                            }
                        }
                    }
                    activity.findViewById<View>(R.id.activity_root_view)?.setBackgroundColor(0)
                }
                return Unit
            }
        }
    }
}
