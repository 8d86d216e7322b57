package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.models.Wallpaper

/**
 * The dashboard's wallpapers screen: a two-column grid of the wallpapers DataViewModel loads. A
 * tap on one opens the screen's viewer (activityIntent) on it.
 */
abstract class WallpapersFragment : Fragment(R.layout.fragment_wallpapers), ContextHost {

    /**
     * Opens the viewer; registered when the screen is created.
     */
    var launcher: ActivityResultLauncher<Intent>? = null

    private val adapter = WallpapersAdapter { wallpaper, holder -> onWallpaperClick(wallpaper, holder) }

    private val viewModel by lazy { ViewModelProvider(this)[DataViewModel::class.java] }

    /**
     * Whether the activity's app bar stays shown while this screen is.
     */
    open fun shouldShowAppBar(): Boolean = true

    /**
     * The viewer a tapped wallpaper opens in.
     */
    abstract val activityIntent: Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The viewer reports nothing back.
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recycler_view)!!
        recyclerView.layoutManager = GridLayoutManager(view.context, 2)
        recyclerView.adapter = adapter
    }

    /**
     * Shows the wallpapers as they arrive and asks for them.
     */
    fun loadContent() {
        viewModel.wallpapers.observe(viewLifecycleOwner) { adapter.wallpapers = it }
        viewModel.loadData()
    }

    override fun onResume() {
        super.onResume()
        if (!shouldShowAppBar()) (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }

    override fun onPause() {
        super.onPause()
        (activity as? AppCompatActivity)?.supportActionBar?.show()
    }

    override fun hostActivity(): Activity? = activity

    private fun onWallpaperClick(wallpaper: Wallpaper, holder: WallpaperViewHolder?) {
        BackgroundTask2(this, wallpaper, holder, 7).run()
    }
}
