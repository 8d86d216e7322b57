package unnamed

import androidx.core.app.ActivityOptionsCompat
import dev.ralvirex.frames.data.models.Wallpaper

/**
 * Kind picks the branch in run, and each branch casts primary, secondary and tertiary to its own
 * types. A kind that does not match the arguments throws ClassCastException.
 */
class BackgroundTask2(val primary: Any?, val secondary: Any?, val tertiary: Any?, val kind: Int) : Runnable{

    override fun run() {
        when (kind) {
            // Kinds 0 to 6 are out of the build (src/pending).
            else -> {
                val host = primary as PreferenceHost
                val entry = secondary as Wallpaper
                val noHoldPagerAdapter = tertiary as WallpaperViewHolder
                val intent = host.activityIntent
                intent.putExtra("can_toggle_visibility", true)
                intent.putExtra("wallpaper", entry)
                intent.putExtra("wallpaper_in_favs", entry.isInFavorites())
                val threadLoopHost = noHoldPagerAdapter.bindingAdapter
                // Stays -1 unless the holder's position resolves against the RecyclerView's
                // current adapter.
                var currWallPos = -1

                if (noHoldPagerAdapter.bindingAdapter != null && noHoldPagerAdapter.ownerRecyclerView != null) {
                    val pagerAdapter = noHoldPagerAdapter.ownerRecyclerView!!.adapter
                    if (pagerAdapter != null) {
                        val itemPositionForAdapter =
                            noHoldPagerAdapter.ownerRecyclerView!!.getChildAdapterPosition(noHoldPagerAdapter.itemView)
                        // The position is used only if the holder is bound to the adapter the
                        // RecyclerView shows now.
                        if (itemPositionForAdapter != -1 && noHoldPagerAdapter.bindingAdapter === pagerAdapter) {
                            currWallPos = itemPositionForAdapter
                        }
                    }
                }

                intent.putExtra("curr_wall_pos", currWallPos)
                val activity = host.hostActivity()
                val billingActivity = if (activity is BillingActivity) activity else null
                // False when the host activity is null or is not a BillingActivity.
                intent.putExtra("license_check_enabled", billingActivity?.licenseCheckEnabled ?: false)
                val transitionCompat =
                    host.hostActivity()?.let {
                        ActivityOptionsCompat.makeCustomAnimation(
                            it,
                            R.anim.slide_in_bottom, R.anim.slide_out_bottom
                        )
                    }

                val themeConfig = AppHelpers.resolveThemeConfig(host)

                val orDefault = themeConfig.isEnabled()

                // Nothing is launched when the launcher is null.
                host.launcher?.launch(
                    intent,
                    if (orDefault) {
                        transitionCompat
                    } else {
                        null
                    }
                )
            }
        }
    }
}
