package unnamed

import android.graphics.drawable.Drawable

public data class MailAppInfo(
    val id: Long,
    val icon: Drawable,     // Mail app icon.
    val appName: String,    // Shown name for Mail app.
    val appPackageName: String? // Package name of the mail app.
) {
    /**
     * The printed label is RequestMailAppModel, and the icon prints through Drawable's own
     * toString.
     */
    override fun toString(): String {
        return "RequestMailAppModel(id=$id, icon=$icon, appName=$appName, appPackageName=$appPackageName)"
    }
}
