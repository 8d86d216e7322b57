/*
 * Base fragment for a refreshable list. onViewCreated finds the StatefulRecyclerView and the
 * SwipeRefreshLayout, gives the list its empty, no-results and loading texts and drawables, and
 * themes the refresh spinner from Material attributes. Subclasses supply loading, filtering and
 * change handling. The shared items list is replaced only through submitItems, which also posts a
 * ListUpdateRunnable to the main thread.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.R as MaterialR
import com.google.android.material.color.MaterialColors

import dev.ralvirex.frames.R
import dev.ralvirex.frames.ui.widgets.StatefulRecyclerView

abstract class StatefulRecyclerFragment<T> @JvmOverloads constructor(
    @LayoutRes layoutId: Int = R.layout.fragment_stateful_recyclerview,
) : Fragment(layoutId) {
    var swipeRefresh: SwipeRefreshLayout? = null
    var recyclerView: StatefulRecyclerView? = null
    val items = ArrayList<T>()

    /**
     * True only when the concrete fragment also implements WallpaperSource. onViewCreated copies
     * it to the list before postSetup posts its action.
     */
    open val shouldCheckFirstRun: Boolean
        get() = this is WallpaperSource

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // At attach time the fragment normally has no view yet, so this call finds no root view
        // and posts nothing. The call from onViewCreated is the one that posts.
        postSetup()
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(ViewIds.recycler_view)
        recyclerView?.allowFirstRunCheck = shouldCheckFirstRun
        postSetup(view)
        recyclerView?.stateDrawableModifier = this
        recyclerView?.emptyText = emptyText
        recyclerView?.emptyDrawable = emptyDrawable
        recyclerView?.noSearchResultsText = R.string.no_results_found
        recyclerView?.noSearchResultsDrawable = R.drawable.ic_empty_results
        recyclerView?.loadingText = R.string.loading
        recyclerView?.itemAnimator = DefaultItemAnimator()
        swipeRefresh = view.findViewById(ViewIds.swipe_to_refresh)
        swipeRefresh?.setOnRefreshListener(
            SwipeRefreshListener(
                0,
                this
            )
        )
        // Falls back to transparent when the fragment has no context or the theme does not resolve
        // colorSecondary.
        swipeRefresh?.setColorSchemeColors(
            context?.let { MaterialColors.getColor(it,
                MaterialR.attr.colorSecondary,
                Color.TRANSPARENT,
            ) } ?: Color.TRANSPARENT,
        )
        swipeRefresh?.let { layout ->
            val surfaceColor = context?.let { MaterialColors.getColor(it,
                MaterialR.attr.colorSurface,
                Color.TRANSPARENT
            ) } ?: Color.TRANSPARENT
            // Moves each channel 10% towards white, keeping the alpha
            val channels = listOf(
                Color.red(surfaceColor),
                Color.green(surfaceColor),
                Color.blue(surfaceColor)
            ).map { (0.9f * it + 25.5f).toInt() }
            // Example: a surface of 0xFF202020 has channels of 32, giving 0.9 × 32 + 25.5 = 54.3,
            // truncated to 54. A channel of 255 stays 255.
            layout.setProgressBackgroundColorSchemeColor(
                Color.argb(Color.alpha(surfaceColor), channels[0], channels[1], channels[2]),
            )
        }
    }

    abstract fun loadContent()

    open val emptyDrawable: Int
        @DrawableRes get() = R.drawable.ic_empty_section

    open val emptyText: Int
        @StringRes get() = R.string.nothing_found

    open fun postSetup(view: View? = null) {
        val rootView = view ?: this.view
        rootView?.post(PostedAction(1, rootView, this))
    }

    abstract fun filterItems(fullList: ArrayList<T>, query: String): ArrayList<T>

    abstract fun onItemsChanged(items: List<T>)
    companion object {
        @JvmStatic
        fun <T> StatefulRecyclerFragment<T>.submitItems(items: List<T>) {
            // Passing this.items itself leaves the list empty, because clear runs before addAll
            // copies from that same list.
            val currentItems = this.items
            currentItems.clear()
            currentItems.addAll(items)
            // onItemsChanged receives the caller's list, not the copy, and runs before the posted
            // update. That update waits for the main looper even when submitItems is called on the
            // main thread.
            onItemsChanged(items)
            Handler(Looper.getMainLooper()).post(ListUpdateRunnable(this, 0))
        }
    }
}
