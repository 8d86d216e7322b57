package unnamed

import android.app.Application
import android.util.Log

/**
 * The app's log: one line when the process starts.
 */
object AppLogger {
    fun init(application: Application) {
        Log.i("AppLogger", "${application.packageName} started")
    }
}
