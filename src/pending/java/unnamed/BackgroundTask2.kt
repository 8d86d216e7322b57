// The kind of BackgroundTask2.kt (built in src/main/java) that the wallpaper issue's job may reach
// and that needs more than small mends: else (a wallpapers-list click that opens the viewer).
package unnamed

import android.app.ActivityOptions
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.selnodor.sharedmode.NetworkConfig
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.common.util.concurrent.ListenableFuture
import dev.ralvirex.frames.data.models.Wallpaper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import org.json.JSONArray
import org.json.JSONObject

/**
 * Kind picks the branch in run, and each branch casts primary, secondary and tertiary to its own
 * types. A kind that does not match the arguments throws ClassCastException.
 */
class BackgroundTask2(val primary: Any?, val secondary: Any?, val tertiary: Any?, val kind: Int) : Runnable{

    override fun run() {
        when (kind) {
            else -> {
                val host = primary as BottomSheetHost
                val entry = secondary as Wallpaper
                val noHoldPagerAdapter = tertiary as WallpaperViewHolder
                val intent = host.buildViewerIntent()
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
                            noHoldPagerAdapter.ownerRecyclerView!!.ai(noHoldPagerAdapter)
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
                        ValueHolder(
                            3, ActivityOptions.makeCustomAnimation(
                            it,
                            AnimIds.slide_in_bottom, AnimIds.slide_out_bottom
                        )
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
