/*
 * RecyclerView adapter listing launchers as pairs of app info and an installed flag, loaded once
 * from the context when the adapter is created. Each bind sets the title with a color chosen by
 * install state, loads the icon asynchronously, and attaches a click listener. The icon listener
 * receives one shared grayscale filter.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.roundToInt

class LauncherIconAdapter(context: Context, val listener: IndexedFunction<Pair<AppInfo, Boolean>>?): RecyclerAdapter<ItemViewHolder2>() {
    /**
     * Built once and reused by every row; saturation 0 removes all color.
     */
    val grayscaleFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
    var items: MutableList<Pair<AppInfo, Boolean>> =
        with(AppInfo.Companion) { context.appsList }

    override fun getItemCount(): Int = items.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder2 =
        LauncherIconViewHolder(parent.inflate(Layouts.item_launcher))

    /**
     * The title alpha is the smaller of the scaled opacity and the theme color's own alpha. For an
     * opaque theme color, installed rows keep 255 and others get 0.85 × 255 = 216.75, rounded to
     * 217.
     */
    override fun onBindViewHolder(holder: ItemViewHolder2, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates LauncherIconViewHolder.
        val launcherHolder = holder as LauncherIconViewHolder
        val (app, isInstalled) = items[position]
        val colorFilter = grayscaleFilter

        (launcherHolder.titleView.value as TextView?)?.text = app.displayName()
        (launcherHolder.titleView.value as TextView?)?.let { title ->
            val color = launcherHolder.context.resolveColor(
                if (isInstalled) android.R.attr.textColorPrimary else android.R.attr.textColorTertiary,
                0
            )
            // Installed launchers keep full opacity, the others are slightly faded
            title.setTextColor(
                Color.argb(
                    minOf(((if (isInstalled) 1.0f else 0.85f) * 255).roundToInt(), Color.alpha(color)),
                    Color.red(color), Color.green(color), Color.blue(color)
                )
            )
        }

        (launcherHolder.iconView.value as AppCompatImageView?)?.let { icon ->
            val iconRes = app.iconRes
            val imageLoader = icon.context.imageLoader
            val request = ImageRequestBuilder(icon.context)
            request.data = iconRes
            request.target(icon)
            // The holder, install flag and grayscale filter are passed to the listener, so any
            // tinting is decided when the image finishes loading.
            request.listener = IconLoadListener(launcherHolder, isInstalled, colorFilter)
            request.resolvedLifecycle = null
            request.resolvedSizeResolver = null
            request.resolvedScale = null
            imageLoader.enqueue(request.build())
        }

        // A fresh listener is attached on each bind, so a recycled view always reports the app now
        // shown in it.
        launcherHolder.itemView.setOnClickListener(LauncherClickListener(listener, app, isInstalled))
    }
}
