package dev.ralvirex.frames.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors

/**
 * A RecyclerView that says what an empty list means: still loading, nothing found, or no search
 * results. The text is drawn in the middle of the view while the adapter has no items.
 */
class StatefulRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    var allowFirstRunCheck = false
    var stateDrawableModifier: Any? = null
    var emptyText = 0
    var emptyDrawable = 0
    var noSearchResultsText = 0
    var noSearchResultsDrawable = 0
    var loadingText = 0

    var isSearching = false
        set(value) { field = value; invalidate() }

    var loading = true
        set(value) { field = value; invalidate() }

    private val statePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 16 * resources.displayMetrics.scaledDensity
        color = MaterialColors.getColor(context, android.R.attr.textColorSecondary, 0xFF757575.toInt())
    }

    /**
     * The text id the list shows now, or 0 while it has items.
     */
    val stateText: Int
        get() = when {
            (adapter?.itemCount ?: 0) > 0 -> 0
            loading -> loadingText
            isSearching -> noSearchResultsText
            else -> emptyText
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val text = stateText
        if (text != 0) canvas.drawText(context.getString(text), width / 2f, height / 2f, statePaint)
    }
}
