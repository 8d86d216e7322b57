package dev.ralvirex.frames.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * The check box that marks a wallpaper as a favourite.
 */
open class FavoriteCheckbox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs)
