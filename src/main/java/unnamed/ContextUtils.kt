package unnamed

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.AttrRes
import androidx.annotation.BoolRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.XmlRes
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import org.xmlpull.v1.XmlPullParser

object ContextUtils {

    fun getStringArray(context: Context, @ArrayRes id: Int): Array<String> =
        context.resources.getStringArray(id)

    fun getColor(context: Context, @ColorRes id: Int): Int = context.getColor(id)

    /**
     * Milliseconds since the app was first installed.
     */
    fun installTime(context: Context): Long =
        System.currentTimeMillis() -
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime

    /**
     * The app's name as the launcher shows it.
     */
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    fun string(context: Context, @StringRes id: Int): String = context.getString(id)

    /**
     * The drawable, or null when there is none.
     */
    fun drawable(context: Context, @DrawableRes id: Int): Drawable? =
        try { ContextCompat.getDrawable(context, id) } catch (e: Exception) { null }

    /**
     * The app's drawable of this name, or null when there is none.
     */
    fun drawableByName(context: Context, name: String): Drawable? {
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        return if (id == 0) null else drawable(context, id)
    }

    /**
     * The dashboard's preferences.
     */
    fun getPreferences(context: Context): AboutViewModel = AboutViewModel(context)

    /**
     * The boolean resource, or the default when it can't be read.
     */
    fun getBoolean(context: Context, @BoolRes id: Int, default: Boolean): Boolean = try {
        context.resources.getBoolean(id)
    } catch (e: Exception) {
        default
    }

    fun getString(context: Context, @StringRes id: Int): String = context.getString(id)

    fun getString(context: Context, @StringRes id: Int, arg: String): String = context.getString(id, arg)

    fun getText(context: Context, @StringRes id: Int): CharSequence = context.getText(id)

    /**
     * Hands the XML resource's parser to the collector, which reads it to the end; the parser is
     * closed afterwards.
     */
    fun parseXml(context: Context, @XmlRes id: Int, collector: (XmlPullParser) -> Unit) {
        val parser = context.resources.getXml(id)
        try {
            collector(parser)
        } finally {
            parser.close()
        }
    }

    /**
     * Records that this version's changelog has been shown, in the dashboard's preferences.
     */
    fun setShown(activity: Activity) {
        AboutViewModel(activity).editor.putLong(CHANGELOG_VERSION, versionCode(activity)).apply()
    }

    /**
     * Whether this version's changelog has been shown.
     */
    fun isShown(activity: Activity): Boolean =
        AboutViewModel(activity).sharedPreferences.getLong(CHANGELOG_VERSION, -1L) == versionCode(activity)

    private const val CHANGELOG_VERSION = "changelog_version"

    private fun versionCode(context: Context): Long = PackageInfoCompat.getLongVersionCode(
        context.packageManager.getPackageInfo(context.packageName, 0))
}

/**
 * The app's version name, or "" when the package manager has none.
 */
fun Context.appVersionName(): String =
    try { packageManager.getPackageInfo(packageName, 0).versionName ?: "" } catch (e: Exception) { "" }

/**
 * The theme's colour for the attribute, or the default when the theme has none.
 */
@ColorInt
fun Context.themeColorAttr(@AttrRes attr: Int, @ColorInt default: Int): Int {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) return default
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

@ColorInt
fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)
