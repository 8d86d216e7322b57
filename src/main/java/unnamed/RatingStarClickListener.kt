/*
 * Handles a tap on one star of a rating dialog. It fills the stars up to the tapped one and
 * records in private preferences that the user has rated, together with the app's major version.
 * Then it sends high ratings to the Play in-app review flow and shows a confirmation message for
 * low ones.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.app.dashboard.glassify.MainActivity
import com.google.android.play.core.review.ReviewManagerFactory
import dev.ralvirex.blueprint.R

class RatingStarClickListener(
    val position: Int,
    val starViews: List<ImageView>,
    val activity: MainActivity,
    val versionName: String,
    val dialog: AlertDialog,
    val views: DialogViews,
    val activeColor: Int,
    val inactiveColor: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val rating = position + 1
        // Position is zero-based: tapping position 2 gives rating 3, so stars 0 to 2 are filled
        // with the active color and the rest get the outline and inactive color.
        starViews.forEachIndexed { index, star ->
            star.setImageResource(
                if (index < rating) R.drawable.ic_star_filled else R.drawable.ic_rate
            )
            star.setColorFilter(
                if (index < rating) activeColor else inactiveColor
            )
        }

        val prefsEditor = activity.getSharedPreferences(
            "rating_prefs",
            Context.MODE_PRIVATE
        ).edit()

        prefsEditor.putBoolean("rating_acknowledged", true)

        // For "2.5.1" this stores "2"; if the first part is blank, no major version is written.
        versionName.split(".").firstOrNull()?.trim()?.takeIf { it.isNotEmpty() }?.let { major ->
            prefsEditor.putString("rating_major", major)
        }
        prefsEditor.apply()

        // Ratings 4 and 5 go to the review flow and close the dialog at once.
        if (rating >= 4) {
            val manager = ReviewManagerFactory.create(activity)
            manager.requestReviewFlow().addOnCompleteListener(ReviewFlowListener(manager, activity, 1))
            dialog.dismiss()
        } else {
            views.promptText.visibility = View.GONE
            views.ratingRow.visibility = View.GONE
            views.numbersRow.visibility = View.GONE
            views.confirmationText.visibility = View.VISIBLE
            // The 1600 ms delay keeps the confirmation visible before the dialog closes; it is
            // posted to the activity's main looper.
            Handler(activity.mainLooper).postDelayed({ dialog.dismiss() }, 1600)
        }
    }
}
