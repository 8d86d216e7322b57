/*
 * Builds an Intent that opens a mail app with the given recipient and subject. The body holds the
 * message, then a block of OS, device, app and screen details, then a separator, written as HTML
 * when html is set and as plain text otherwise. Set html and attachment before calling
 * createIntent, because it reads them while building. It first tries ACTION_SENDTO with a mailto:
 * URI aimed at one package. If no package is picked, it rebuilds the intent as ACTION_SEND and
 * wraps it in a chooser. An attachment goes in EXTRA_STREAM, and read access is granted to the
 * target package when one is known.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.util.DisplayMetrics

/**
 * When packageName is given it is used as the target without checking that it can handle the
 * intent.
 */
internal class EmailIntentBuilder(private val email: String, private val subject: String, private val message: String = "Write here.", private val packageName: String? = null) {
    var html = false
    var attachment: Uri? = null

    fun createIntent(context: Context): Intent {
        val isHtml = html
        // The break is chosen once, so every line of the body uses the same format, and a pair of
        // breaks closes the message paragraph.
        val newLine = if (isHtml) "<br/>" else "\n"

        val body = StringBuilder()
        message.run {
            // An empty message adds nothing, so the body then starts straight with the details
            // block.
            if (isNotEmpty()) {
                body.append(this).append(newLine + newLine)
            }
        }

        val apiVersionInt = Build.VERSION.SDK_INT
        // Maps the SDK level to a release label. For example, SDK_INT 33 matches TIRAMISU, giving
        // "Android 13, SDK (33)", while any level not listed falls back to its bare number.
        val apiVersion = when (apiVersionInt) {
            Build.VERSION_CODES.P -> "9"
            Build.VERSION_CODES.Q -> "10"
            Build.VERSION_CODES.R -> "11"
            Build.VERSION_CODES.S -> "12"
            Build.VERSION_CODES.S_V2 -> "12L"
            Build.VERSION_CODES.TIRAMISU -> "13"
            Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> "14"
            Build.VERSION_CODES.VANILLA_ICE_CREAM -> "15"
            36 -> "16"
            else -> apiVersionInt.toString()
        }

        val appDetails = ArrayList<Pair<String, String>>().let {
            it.add("OS" to "Android $apiVersion, SDK ($apiVersionInt)")
            it.add("Device" to "${Build.MANUFACTURER.replaceFirstChar { c -> c.uppercase() }} ${Build.MODEL}")

            val applicationInfo = context.applicationInfo

            val appName = applicationInfo.loadLabel(context.packageManager)
            it.add("Version" to "$appName ${context.appVersionName()}")

            // Screen size can only be read through an Activity's windowManager, so other contexts
            // leave the Screen line out.
            if (context is Activity) {
                val displayMetrics = DisplayMetrics()
                context.windowManager.defaultDisplay.getMetrics(displayMetrics)

                it.add("Screen" to "${displayMetrics.widthPixels} x ${displayMetrics.heightPixels}")
            }

            it
        }

        if (isHtml) {
            body.append("<small>")
        }
        // Each pair becomes "Name: value" followed by a break, wrapped in small text for HTML.
        appDetails.forEach { body.append("${it.first}: ${it.second}$newLine") }
        if (isHtml) {
            body.append("</small>")
        }

        body.append(newLine)
        if (isHtml) {
            body.append("<hr/>")
        } else {
            body.append("-".repeat(10))
        }
        body.append(newLine + newLine)

        // HTML is turned into styled text, so EXTRA_TEXT carries formatting rather than raw tags.
        val text = if (isHtml) Html.fromHtml(body.toString(), Html.FROM_HTML_MODE_LEGACY) else body.toString()

        var intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
            // NEW_TASK lets the intent be started from a non-Activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Use the given package, else a known mail app, else the only handler; without one a chooser is shown.
        val resolveInfoList = context.packageManager.queryIntentActivities(intent, 0)
        // Blank names and "android" are dropped from the resolved handlers. A listed package
        // counts only if it is among those handlers, and singleOrNull gives null for zero or for
        // two or more remaining, such as two unlisted mail apps.
        val preferredPackage = packageName ?: listOf(
            "com.google.android.gm",
            "com.microsoft.office.outlook",
            "com.samsung.android.email.provider",
            "com.yahoo.mobile.client.android.mail",
            "ch.protonmail.android",
            "com.fsck.k9",
        )
            .firstOrNull { resolveInfoList.map { i -> i.activityInfo.packageName }.filter { p -> !p.isBlank() && p != "android" }.contains(it) }
            ?: resolveInfoList.map { i -> i.activityInfo.packageName }.filter { p -> !p.isBlank() && p != "android" }.singleOrNull()

        if (preferredPackage != null) {
            intent.setPackage(preferredPackage)
        } else {
            // The apply block still sees the old SENDTO intent, because the reassignment happens
            // only after it returns, so the extras are copied from it.
            intent = Intent(Intent.ACTION_SEND).apply {
                // With no mailto data, the MIME type decides which apps are offered.
                type = if (attachment != null) "application/zip" else "message/rfc822"
                putExtra(Intent.EXTRA_EMAIL, intent.getStringArrayExtra(Intent.EXTRA_EMAIL))
                putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra(Intent.EXTRA_SUBJECT))
                putExtra(Intent.EXTRA_TEXT, intent.getCharSequenceExtra(Intent.EXTRA_TEXT))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        attachment?.run {
            intent.putExtra(Intent.EXTRA_STREAM, this)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // With no chosen package, the default handler is used as the grant target, and an
            // "android" result is skipped like before.
            val validPackage = if (preferredPackage == null) {
                intent.resolveActivity(context.packageManager)?.packageName?.takeIf { it != "android" }
            } else {
                preferredPackage
            }
            validPackage?.let {
                context.grantUriPermission(it, this, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }

        if (preferredPackage == null) {
            // The chooser is a new Intent, so it needs its own NEW_TASK flag.
            return Intent.createChooser(intent, subject).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        }
        return intent
    }
}
