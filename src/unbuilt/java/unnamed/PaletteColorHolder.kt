/*
 * List item view holder whose palette colour is built lazily from its view.
 */
package unnamed

import android.view.View

class PaletteColorHolder(
    view: View,
) : ItemViewHolder(view) {

    val paletteColor = lazy(
        PaletteColorFactory(
            view,
            ViewIds.palette_color_btn,
            13,
        )
    )

}
