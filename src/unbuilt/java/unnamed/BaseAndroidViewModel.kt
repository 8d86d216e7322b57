/*
 * A view-model base that keeps the Application it is given and returns it.
 */
package unnamed

import android.app.Application

abstract class BaseAndroidViewModel(private val application: Application) : ViewModelBase() {
    fun getApplication(): Application = application
}
