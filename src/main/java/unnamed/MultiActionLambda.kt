package unnamed

import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal class MultiActionLambda(
        @JvmField val first: Any?,
        @JvmField val second: Any?,
        @JvmField val third: Any?,
        @JvmField val mode: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            1 -> {
                val title = first as String
                val adapter = second as PairAdapter
                val positiveText = third as String
                val builder: MaterialAlertDialogBuilder = p1 as MaterialAlertDialogBuilder
                AppUtils.setTitle2(builder, title)
                AppUtils.setAdapter2(builder, adapter)
                val onClick = ByteHexMapper(11)
                // The positive button ignores which button was pressed and passes only the dialog
                // on.
                builder.setPositiveButton(positiveText) { dialog, _ -> onClick(dialog) }
                return builder
            }
            // Modes left out of the build are in src/pending.
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
