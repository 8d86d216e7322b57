package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import java.io.File

/**
 * The dashboard's preferences, in jfdb_confs: the same file the widgets read their licence flags
 * and first_run from.
 */
class AboutViewModel(val context: Context) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("jfdb_confs", Context.MODE_PRIVATE)

    /**
     * A new editor on each read; callers apply their change on it.
     */
    val editor: SharedPreferences.Editor
        get() = sharedPreferences.edit()

    /**
     * Whether screens open with their animations ("animations_enabled", on by default).
     */
    fun isEnabled(): Boolean = sharedPreferences.getBoolean("animations_enabled", true)

    /**
     * Where downloaded wallpapers go: a folder named after the app in the shared Pictures folder.
     */
    fun downloadsFolder(): File = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        context.applicationInfo.loadLabel(context.packageManager).toString()
    )

    /**
     * The icon requests bought and not yet sent.
     */
    fun requestPurchaseCount(): Int = sharedPreferences.getInt("request_purchase_count", 0)
}
