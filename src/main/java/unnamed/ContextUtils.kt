package unnamed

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
import androidx.core.content.ContextCompat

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
