/*
 * RecyclerView adapter that binds each VideoLink to a tutorial video row. A bind makes the row
 * transparent, fills the title and builds one coloured pill per tag. It then posts two actions on
 * the row container, loads a YouTube thumbnail through Coil when the item has a video id, and sets
 * the click listener.
 */
package unnamed

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import dev.ralvirex.frames.R
import java.util.Locale

class TutorialVideosAdapter(@JvmField val videos: List<VideoLink>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tutorial_video, parent, false)
		return TutorialVideoHolder(view)
	}

	override fun getItemCount(): Int = videos.size

	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		val holder = viewHolder as TutorialVideoHolder
		val item = videos[position]

		// Recycled holders may keep alpha from earlier binds, so every part starts at zero before
		// the posted actions run.
		holder.iconView.value?.alpha = 0f
		holder.title.value?.alpha = 0f
		holder.tagsContainer()?.alpha = 0f
		holder.overlay.value?.alpha = 0f

		holder.title.value?.text = item.title

		val tagsContainer = holder.tagsContainer()
		// Old pills are removed first because a recycled container still holds the previous item's
		// tags.
		tagsContainer?.removeAllViews()
		if (item.tags.isNotEmpty()) {
			tagsContainer?.visibility = View.VISIBLE
			for (tag in item.tags) {
				val tagView = TextView(AppUtils.getViewContext(holder))
				tagView.text = tag
				tagView.textSize = 10f
				tagView.setTextColor(Color.WHITE)
				tagView.setTypeface(tagView.getTypeface(), Typeface.BOLD)
				tagView.setBackgroundResource(R.drawable.bg_tag_pill)
				// Example: the tag Getting Started gives tag_getting_started, which is looked up
				// as a colour in the app package; an id of zero or any failure uses tag_default.
				val tagKey = "tag_" + tag.lowercase(Locale.ROOT).replace(" ", "_")
				val color = try {
					val resId = AppUtils.getViewContext(holder).getResources().getIdentifier(tagKey, "color", AppUtils.getViewContext(holder).getPackageName())
					if (resId != 0) ContextUtils.getColor(AppUtils.getViewContext(holder), resId) else ContextUtils.getColor(AppUtils.getViewContext(holder), ColorRes.tag_default)
				} catch (e: Exception) {
					ContextUtils.getColor(AppUtils.getViewContext(holder), ColorRes.tag_default)
				}
				tagView.backgroundTintList = ColorStateList.valueOf(color)
				// Sizes are dp scaled by system density: at density 2, 8 becomes 16 px
				// horizontally and 3 becomes 6 px vertically.
				val paddingH = (8 * Resources.getSystem().displayMetrics.density).toInt()
				val paddingV = (3 * Resources.getSystem().displayMetrics.density).toInt()
				tagView.setPadding(paddingH, paddingV, paddingH, paddingV)
				val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
				params.marginEnd = (6 * Resources.getSystem().displayMetrics.density).toInt()
				tagView.layoutParams = params
				holder.tagsContainer()?.addView(tagView)
			}
		} else {
			tagsContainer?.visibility = View.GONE
		}

		// One action runs after 1500 ms, the other on the container's next message-queue pass.
		holder.container()?.postDelayed(SupportAction(19, holder), 1500)
		holder.container()?.post(ActionRunnable(16, holder, item))

		val videoId = item.videoId()
		if (videoId != null) {
			// Without a video id no thumbnail request is made.
			val url = "https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg"
			val imageView = holder.thumbnail.value
			if (imageView != null) {
				val loader = Coil.imageLoader(imageView.getContext())
				val request = ImageRequest.Builder(imageView.getContext())
				request.data(url)
				request.target(imageView)
				request.crossfade(true)
				loader.enqueue(request.build())
			}
		}

		holder.container()?.setOnClickListener(ClickActionListener(8, holder, item))
	}
}
