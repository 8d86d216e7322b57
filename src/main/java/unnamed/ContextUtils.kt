package unnamed

import android.content.Context
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes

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
}
