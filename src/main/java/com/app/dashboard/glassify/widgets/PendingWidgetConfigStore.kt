// Bridge for the appstart branch only (package unnamed, which a Kotlin file beside
// PendingWidgets.kt cannot share): WidgetConfigStore comes with the widgets issues. The
// coordinator deletes this file at the merge.
package unnamed

import android.content.Context

object WidgetConfigStore {
    fun performWidgetUpdate(context: Context) {}
}
