// The loaded-drawable kind of ViewerActivityCallback.kt (built in src/main/java): the viewer's
// centring and palette details on image load. No built job reaches it: the built viewer shows the
// image without the zoomable view and the palette task (CenterImageRunnable, BlurTask) it needs.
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
 * Handles a loaded image: it centres the view once, hides the loading view, then either starts a
 * palette task or clears the root background.
 */
class ViewerActivityCallback(
    private val activity: ViewerActivity,
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte
) : (Any?) -> Any {

    /**
     * This constructor ignores the kind it is given and passes 0, so the kind is always 0 when
     * built this way.
     */
    constructor(
        activity: ViewerActivity,
        @Suppress("UNUSED_PARAMETER") kind: Int
    ) : this(activity, 0, 0)

    /**
     * The when has only an else branch, so every kind takes the same path, and the result is
     * always Unit.
     */
    override fun invoke(value: Any?): Any {
        when (kind) {
            else -> {
                val drawable = value as Drawable?
                if (activity.needsCentering) {
                    // The flag is cleared before posting, so only the first load recentres the
                    // image, at its middle point (0.5, 0.5).
                    activity.needsCentering = false
                    val view = activity.imageView()
                    if (view != null) {
                        view.postOnAnimation(CenterImageRunnable(view, PointF(0.5f, 0.5f)))
                    }
                }
                val loading = activity.loadingView.value as View?
                if (loading != null) {
                    ViewUtils.hide(loading)
                }
                // With palette details turned off, the root background is set to color 0, which is
                // fully transparent.
                if (!ContextUtils.getBoolean(activity, R.bool.show_wallpaper_palette_details, true)) {
                    activity.findViewById<View>(R.id.activity_root_view)?.setBackgroundColor(0)
                } else {
                    // A null value falls back to the drawable the image view already shows.
                    val source = drawable ?: activity.imageView()?.drawable
                    if (source != null) {
                        val bitmap = BodyUtils.toBitmap(source)
                        if (bitmap != null) {
                            val input = BlurInput(bitmap)
                            input.colorCount = 12
                            val callback = BlurCallback(16, activity)
                            // executeOnExecutor returns the task itself. Once the task starts,
                            // this returns early and leaves the root background to the callback.
                            if (BlurTask(input, callback).executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    input.bitmap
                                ) != null
                            ) {
                                return Unit
                            }
                        }
                    }
                    // This is reached when there is no drawable or no bitmap, and the background
                    // is cleared as if palette details were off.
                    activity.findViewById<View>(R.id.activity_root_view)?.setBackgroundColor(0)
                }
                return Unit
            }
        }
    }
}
