package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.models.Wallpaper

/**
 * The wallpapers grid: each card shows the thumbnail (the full picture when there is none), the
 * name and the author; a tap on the card is handed to onClick.
 */
class WallpapersAdapter(
    private val onClick: (Wallpaper, WallpaperViewHolder?) -> Unit
) : RecyclerView.Adapter<WallpaperViewHolder>() {

    var wallpapers: List<Wallpaper> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = wallpapers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder =
        WallpaperViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper, parent, false))

    override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
        val wallpaper = wallpapers[position]
        holder.wallpaperName?.text = wallpaper.name
        holder.wallpaperAuthor?.text = wallpaper.author.orEmpty()
        holder.wallpaperImage?.load(wallpaper.thumbnail ?: wallpaper.url)
        holder.card?.setOnClickListener(ActionClickListener(onClick, wallpaper, holder, 5))
    }
}
