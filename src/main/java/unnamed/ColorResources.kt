package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object ColorResources {

    /**
     * Starts the widgets' timer: the 12222 alarm to MyTimerBroadcast, so the date is redrawn when
     * the day changes even before the refresh work runs.
     */
    fun scheduleTimer(context: Context) {
        CursorUtil.scheduleAlarm(context)
    }

    /**
     * Inflates the layout for a row of the parent, without attaching it.
     */
    fun inflate(parent: ViewGroup, @LayoutRes layoutId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
}

/**
 * The view with this id in or below this view, looked up on first use.
 */
fun <T : View> View.lazyView(id: Int): Lazy<T?> = lazy { findViewById<T>(id) }
