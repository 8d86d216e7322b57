/*
 * An image view whose measure pass reports one value for both width and height, so it is drawn
 * square.
 */
package dev.ralvirex.blueprint.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class SquaredImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs, 0) {

    public final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // After the normal measure, the width measure spec is passed as both the measured width
        // and the measured height.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec)
    }

}
