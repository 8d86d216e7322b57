/*
 * Wraps a stored Kotlin function as a dialog click listener, with type choosing how it is called:
 * 0 gets the nullable dialog and index, 2 and 3 get a non-null dialog and index, and any other
 * type gets only the dialog.
 */
package unnamed

import android.content.DialogInterface

public class DialogClickAdapter(private val listener: Function<*>, private val type: Int) : DialogInterface.OnClickListener{
    
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> (listener as ((DialogInterface?, Int) -> Unit))(dialog, which)
            // Every branch except type 0 asserts that dialog is non-null, so a null dialog throws
            // there.
            1 -> (listener as ((DialogInterface) -> Unit))(dialog!!)
            2 -> (listener as ((DialogInterface, Int) -> Unit))(dialog!!, which)
            3 -> (listener as ((DialogInterface, Int) -> Unit))(dialog!!, which)
            else -> (listener as ((DialogInterface) -> Unit))(dialog!!)
        }
    }
}
