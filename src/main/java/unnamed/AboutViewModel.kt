package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The dashboard's preferences, in jfdb_confs: the same file the widgets read their licence flags
 * and first_run from.
 */
class AboutViewModel(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("jfdb_confs", Context.MODE_PRIVATE)

    /**
     * A new editor on each read; callers apply their change on it.
     */
    val editor: SharedPreferences.Editor
        get() = sharedPreferences.edit()

    /**
     * The icon requests bought and not yet sent.
     */
    fun requestPurchaseCount(): Int = sharedPreferences.getInt("request_purchase_count", 0)
}
