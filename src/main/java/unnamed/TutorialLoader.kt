package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The tutorials section (fragment_tutorials): loads the tutorials feed through
 * RemoteContentFetcher.fetchTutorials and shows its videos in a grid of two columns, or an error
 * when the feed cannot be had.
 */
class TutorialLoader : Fragment(LayoutRes.fragment_tutorials) {

    @JvmField
    var videosAdapter: TutorialVideosAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val grid = GridLayoutManager(view.context, 2)
        grid.spanSizeLookup = SpanSizeLookupAdapter(0, this)
        view.findViewById<RecyclerView>(ViewIds.recycler_view)!!.layoutManager = grid
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            RemoteContentFetcher.fetchTutorials(this@TutorialLoader)
        }
    }

    fun onTutorialsLoaded(videos: List<VideoLink>) {
        videosAdapter = TutorialVideosAdapter(videos)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view)!!.adapter = videosAdapter
        requireView().findViewById<View>(ViewIds.state_progress_bar)!!.gone()
    }

    fun onTutorialsError() {
        requireView().findViewById<View>(ViewIds.state_progress_bar)!!.gone()
        requireView().findViewById<View>(ViewIds.state_text)!!.visible(false)
    }
}
