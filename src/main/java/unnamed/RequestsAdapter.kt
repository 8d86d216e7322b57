package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The request list's adapter: a row per app (icon, name, check box), where a tap selects the app
 * for the next request or drops it again. hasPremium mirrors whether request credits remain.
 */
class RequestsAdapter : RecyclerView.Adapter<RequestsAdapter.RequestHolder>() {

    var requests: List<RequestApp> = emptyList()
    var hasPremium = false

    /**
     * The apps picked for the next request, in the order they were picked.
     */
    val selected = ArrayList<RequestApp>()

    /**
     * Redraws the list; an app no longer listed is no longer selected.
     */
    fun refresh() {
        selected.retainAll(requests.toSet())
        notifyDataSetChanged()
    }

    class RequestHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon = view.findViewById<ImageView>(ViewIds.app_icon)!!
        val name = view.findViewById<TextView>(ViewIds.app_name)!!
        val check = view.findViewById<CheckBox>(ViewIds.checked)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestHolder =
        RequestHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.item_request, parent, false))

    override fun onBindViewHolder(holder: RequestHolder, position: Int) {
        val app = requests[position]
        holder.icon.setImageDrawable(app.icon)
        holder.name.text = app.name
        holder.check.isChecked = app in selected
        holder.itemView.setOnClickListener {
            if (!selected.remove(app)) selected.add(app)
            holder.check.isChecked = app in selected
        }
    }

    override fun getItemCount(): Int = requests.size
}
