package unnamed

import android.view.View

/**
 * The rating dialog's parts that a star tap hides or shows: the prompt, the star row, the row of
 * numbers under it and the thank-you text.
 */
class DialogViews(
    val promptText: View,
    val ratingRow: View,
    val numbersRow: View,
    val confirmationText: View
)
