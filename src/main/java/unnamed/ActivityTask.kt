package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.app.dashboard.glassify.MainActivity
import com.zennolix.app.glassifypro.R

/**
 * Tasks posted on an activity's main thread. Kind 5 runs 100 ms after a BillingActivity sets its
 * layout: it shows the changelog once per version. Kind 14 runs 300 ms after MainActivity is
 * created: it asks for a rating once per major version.
 */
class ActivityTask(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                val activity = target as ChangelogBaseActivity
                // A changelog already shown for this version, from here or from the menu, is not
                // shown again.
                if (!activity.isFinishing && !ContextUtils.isShown(activity)) {
                    ContextUtils.setShown(activity)
                    activity.changelogDialog?.show()
                }
            }
            14 -> {
                val activity = target as MainActivity
                val versionName = activity.appVersionName()
                val major = versionName.split(".").firstOrNull()?.trim()?.takeIf { it.isNotEmpty() }
                val prefs = activity.getSharedPreferences("rating_prefs", Context.MODE_PRIVATE)
                // A star tap records both, so the dialog comes back only with a new major version.
                if (prefs.getBoolean("rating_acknowledged", false) && prefs.getString("rating_major", null) == major) return
                if (activity.isFinishing || activity.isDestroyed) return

                val view = activity.layoutInflater.inflate(R.layout.dialog_rating, null, false)
                val dialog = AppUtils.createDialog(activity, R.style.MyApp_StandaloneDialogTheme) { it.setView(view) }
                val stars = listOf(IdResources.imgStar1, IdResources.imgStar2, IdResources.imgStar3,
                    IdResources.imgStar4, IdResources.imgStar5).map { ViewCompat.requireViewById<ImageView>(view, it) }
                val views = DialogViews(
                    ViewCompat.requireViewById<View>(view, IdResources.tvTitle),
                    ViewCompat.requireViewById<View>(view, IdResources.rowStars),
                    ViewCompat.requireViewById<View>(view, IdResources.rowNumbers),
                    ViewCompat.requireViewById<View>(view, IdResources.tvThankYou)
                )
                val activeColor = ContextCompat.getColor(activity, R.color.rating_star_active)
                val inactiveColor = ContextCompat.getColor(activity, R.color.rating_star_inactive)
                stars.forEachIndexed { position, star ->
                    star.setOnClickListener(RatingStarClickListener(position, stars, activity, versionName,
                        dialog, views, activeColor, inactiveColor))
                }
                dialog.show()
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
