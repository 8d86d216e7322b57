/*
 * An ArrayAdapter whose behaviour is fixed by the constructor used: the single-resource one sets
 * mode 1 for changelog Pairs of text and ChangelogItem, and the other sets mode 0. Mode 1 picks
 * each row's type and layout from its ChangelogItem and disables every row, while mode 0 keeps
 * base rows but reports positions as stable ids.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class PairAdapter : ArrayAdapter<Any?>
{
    // 1: changelog rows (header / sub header items); 0: plain list with stable ids
    val mode: Int

    constructor(context: Context, resource: Int) : super(context, resource)
    {
        mode = 1
    }

    constructor(context: Context, resource: Int, textViewResourceId: Int, objects: Array<Any?>) : super(context, resource, textViewResourceId, objects)
    {
        mode = 0
    }

    @Suppress("UNCHECKED_CAST")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
    {
        if (mode != 1)
        {
            return super.getView(position, convertView, parent)
        }
        // Only types 0 and 1 get a custom layout; a null ChangelogItem gives type -1, the
        // framework's ignore type, and a base row.
        if (getItemViewType(position) == 0 || getItemViewType(position) == 1)
        {
            try
            {
                val item = getItem(position) as Pair<String, ChangelogItem?>?
                val view = ColorResources.inflate(parent, item?.second?.layoutRes ?: 0)
                view.lazyView<TextView>(R.id.kau_changelog_text).value?.text = item?.first ?: ""
                return view
            }
            catch (e: Exception)
            {
                // Any failure, such as a non-Pair item, falls back to the base row.
                return super.getView(position, convertView, parent)
            }
        }
        else
        {
            return super.getView(position, convertView, parent)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getItemViewType(position: Int): Int
    {
        if (mode != 1)
        {
            return super.getItemViewType(position)
        }
        return (getItem(position) as Pair<String, ChangelogItem?>?)?.second?.viewType ?: -1
    }

    override fun getViewTypeCount(): Int = if (mode == 1) 2 else super.getViewTypeCount()

    override fun isEnabled(position: Int): Boolean = if (mode == 1) false else super.isEnabled(position)

    override fun areAllItemsEnabled(): Boolean = if (mode == 1) false else super.areAllItemsEnabled()

    override fun getItemId(position: Int): Long = if (mode == 0) position.toLong() else super.getItemId(position)

    override fun hasStableIds(): Boolean = if (mode == 0) true else super.hasStableIds()
}
