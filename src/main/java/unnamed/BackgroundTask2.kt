/*
 * Runs one of two jobs chosen by kind, casting the three untyped constructor values to whatever
 * that job needs. Kind 5 turns the values of a map of fix items into a JSON body, POSTs it, and
 * hands a success flag to a callback on the main thread through a MainThreadTask. Every other kind
 * fills the host fragment's wallpaper intent with the wallpaper, its favourite state, its adapter
 * position and a license flag, then starts it through the fragment's launcher.
 */
package unnamed

import android.os.Handler
import androidx.core.app.ActivityOptionsCompat
import dev.ralvirex.frames.data.models.Wallpaper
import android.os.Looper
import com.selnodor.sharedmode.NetworkConfig
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor values carry no types, so a kind that does not match the values passed throws
 * ClassCastException only when run executes.
 */
class BackgroundTask2(val primary: Any?, val secondary: Any?, val tertiary: Any?, val kind: Int) : Runnable{

    override fun run() {
        when (kind) {
            5 -> {
                val appId = primary as String
                val iconsMap = secondary as LinkedHashMap<String, FixItem>
                val onComplete = tertiary as ResultCallback
                // The map is a LinkedHashMap, so the JSON items keep the map's insertion order.
                val report = iconsMap.values.toList()
                // Stays false on any exception, such as a timeout or a connection failure, so the
                // callback still runs and receives false.
                var success = false
                var conn: HttpURLConnection? = null
                try {
                    // Body shape is {"app": appId, "v": 1, "items": [{"package", "name",
                    // "note"}]}.
                    val body = JSONObject().apply {
                        put("app", appId)
                        put("v", 1)
                        val arr = JSONArray()
                        for (fixItem in report) {
                            arr.put(JSONObject().apply {
                                put("package", fixItem.packageName)
                                put("name", fixItem.name)
                                put("note", fixItem.note)
                            })
                        }
                        put("items", arr)
                    }.toString()

                    conn = (URL(NetworkConfig.iconsFixUrl).openConnection() as HttpURLConnection).apply {
                        requestMethod = "POST"
                        // Both limits are 8000 ms; going past either one throws, the catch
                        // swallows it, and success stays false.
                        connectTimeout = 8000
                        readTimeout = 8000
                        doOutput = true
                        NetworkConfig.applyFreeHeaders(this)
                        // Content-Type is set after the shared headers, so it replaces any
                        // Content-Type those headers set.
                        setRequestProperty("Content-Type", "application/json")
                    }

                    // Writing the body is what sends the request; use closes the stream even if
                    // the write throws.
                    conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                    // Only 200 counts as success; any other code, including 201 or 204, gives
                    // false.
                    success = conn.responseCode == HttpURLConnection.HTTP_OK
                } catch (_: Exception) {
                } finally {
                    // conn is still null if building the URL or opening the connection threw, so
                    // there is nothing to disconnect.
                    conn?.disconnect()
                }
                // Send result back to main thread
                Handler(Looper.getMainLooper()).post(MainThreadTask(
                    onComplete, success, 3)
                )
            }
            // The other kinds are out of the build (src/unbuilt).
            else -> {
                val host = primary as WallpapersFragment
                val entry = secondary as Wallpaper
                val holder = tertiary as WallpaperViewHolder
                val intent = host.activityIntent
                intent.putExtra("can_toggle_visibility", true)
                intent.putExtra("wallpaper", entry)
                intent.putExtra("wallpaper_in_favs", entry.isInFavorites())
                // Stays -1 unless the holder is attached, bound, and bound by the adapter the
                // RecyclerView now shows.
                var currWallPos = -1

                if (holder.bindingAdapter != null && holder.ownerRecyclerView != null) {
                    val currentAdapter = holder.ownerRecyclerView!!.adapter
                    if (currentAdapter != null) {
                        val itemPositionForAdapter =
                            holder.ownerRecyclerView!!.getChildAdapterPosition(holder.itemView)
                        // This is an identity check, so a holder left from a replaced adapter
                        // sends -1 even when it has a position; a holder at position 4 of the
                        // current adapter sends 4.
                        if (itemPositionForAdapter != -1 && holder.bindingAdapter === currentAdapter) {
                            currWallPos = itemPositionForAdapter
                        }
                    }
                }

                intent.putExtra("curr_wall_pos", currWallPos)
                val activity = host.hostActivity()
                // A host activity that is not a BillingActivity, or no activity at all, sends
                // false.
                val billingActivity = if (activity is BillingActivity) activity else null
                intent.putExtra("license_check_enabled", billingActivity?.licenseCheckEnabled ?: false)
                // This is null when the fragment has no activity, so launch then gets null options
                // even with animations enabled.
                val transitionCompat =
                    host.hostActivity()?.let {
                        ActivityOptionsCompat.makeCustomAnimation(
                            it,
                            R.anim.slide_in_bottom, R.anim.slide_out_bottom
                        )
                    }

                val animationsEnabled = AppHelpers.resolvePreferences(host).isEnabled()

                // If the launcher is null, nothing starts and the extras just set go unused.
                host.launcher?.launch(
                    intent,
                    if (animationsEnabled) {
                        transitionCompat
                    } else {
                        null
                    }
                )
            }
        }
    }
}
