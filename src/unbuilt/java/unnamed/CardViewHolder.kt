/*
 * Holds a card row's photo, name, description and button views, each resolved by id through a
 * lazyView delegate.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class CardViewHolder(v: View) : ItemViewHolder(v) {

    val photoView by v.lazyView<ProportionalImageView>(R.id.photo)
    val nameView by v.lazyView<TextView>(R.id.name)
    val descriptionView by v.lazyView<TextView>(R.id.description)
    val buttonsView by v.lazyView<LinearLayout>(R.id.buttons)

}
