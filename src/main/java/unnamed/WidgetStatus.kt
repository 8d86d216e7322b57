package unnamed

/**
 * What a widget shows, from BaseWidget.getWidgetStatus: its content, or one of the two licence
 * layouts.
 */
sealed class WidgetStatus

object ActiveStatus : WidgetStatus() {
    val ACTIVE: WidgetStatus = ActiveStatus
}

object ActivationNeededStatus : WidgetStatus()

object LicenseInvalidStatus : WidgetStatus()
