/*
 * Loads a widget config for each id in resIds with the prefix, and applies the iconIds entry at
 * the same index as a decimal string when one exists; returns null when resIds is null.
 */
package unnamed

import android.content.Context

class WidgetConfigLoader(private val context: Context, private val resIds: IntArray?, private val prefix: String, private val iconIds: IntArray?)
{
    fun load(): Unit?
    {
        val resourceContext = ResourceContext(context, 1)
        return resIds?.forEachIndexed { index, i ->
            val config = AndroidResourceUtils.loadWidgetConfig(resourceContext, i, prefix)
            iconIds?.let {
                if (it.size > index)
                {
                    val iconName = it[index].toString()
                    AndroidResourceUtils.applyIcon(resourceContext, iconName, config)
                }
            }
        }
    }
}
