/*
 * Handles a click by type: 0 builds a PickImageAction from the provider when its e() returns a
 * BlueprintActivity, and any other type calls showDonateDialog when the provider's e() yields an
 * ImagePicker.
 */
package unnamed

import android.view.View
import dev.ralvirex.blueprint.ui.activities.BlueprintActivity

class ClickHandler(val interceptor: ActivityProvider?,        val type:Int  ):View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {

                val activity = interceptor?.e()
                activity?.also {
                    if (it is BlueprintActivity) {
                        // Only builds the pick-image callback; nothing runs it here
                        PickImageAction(interceptor!!, 2)
                    }

                }
            }

            else -> {
                // A non-null provider that is not an ItemHolder throws ClassCastException here.
                val component2 = interceptor as ItemHolder?
                val param = component2?.e() as? ImagePicker
                param?.also { it.showDonateDialog() }
            }
        }
    }


}
