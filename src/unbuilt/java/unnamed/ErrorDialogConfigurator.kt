/*
 * Acts as a function that fills a Material alert dialog builder with an error title and an OK
 * button that dismisses the dialog. The message is the Wi-Fi-only network error when wifiOnly is
 * set, otherwise the general one.
 */
package unnamed

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dev.ralvirex.frames.R

class ErrorDialogConfigurator(private val wifiOnly: Boolean) :
    (MaterialAlertDialogBuilder) -> MaterialAlertDialogBuilder {
    override fun invoke(builder: MaterialAlertDialogBuilder) = builder.apply {
        title(R.string.error)
        message(if (wifiOnly) R.string.data_error_network_wifi_only else R.string.data_error_network)
        positiveButton(android.R.string.ok) { it.dismiss() }
    }
}
