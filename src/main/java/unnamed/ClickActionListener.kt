/*
 * Routes one view click to one of four actions chosen by the integer kind, casting target and
 * payload to the types that action needs, so mismatched arguments only fail, with a cast
 * exception, when the view is clicked. Item links are either named actions (sharing, an in-app
 * review, or a delayed runnable) or URLs, where Play Store detail links are tried in the market
 * app before the web page. Video clicks fall back from the YouTube app to its web URL and then to
 * the raw link. Launch failures in the share and video paths are caught and ignored.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.app.dashboard.glassify.MainActivity
import com.google.android.play.core.review.ReviewManagerFactory
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.ui.activities.ViewerActivity

/**
 * kind selects the action in onClick; target and payload are untyped and their meaning depends on
 * kind, e.g. kind 9 expects a ViewerActivity and a Wallpaper.
 */
class ClickActionListener(val kind: Int, val target: Any?, val payload: Any?) : View.OnClickListener {

    // Dispatches on the action kind given at construction
    override fun onClick(v: View) {
        // Any kind other than 4, 6, 8 or 9 throws NoWhenBranchMatchedException when the view is
        // clicked.
        when (kind) {
            4 -> handleItemLink()
            6 -> openWidgetsApp()
            8 -> openVideo()
            9 -> applyWallpaper()
            // Kinds left out of the build are in src/unbuilt.
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun handleItemLink() {
        val item = target as ActionItem
        val holder = payload as ClickTarget
        val itemView = holder.itemView

        // A null link skips both branches below, so the click does nothing.
        val link = item.link

        // Named actions
        if (link != null) {
            // A link matching none of these names is handled as a URL below.
            when (link) {
                "share_app" -> {
                    // If the string lookup or the chooser launch throws, the exception is dropped
                    // and the click ends with no effect.
                    try {
                        val ctx = AppUtils.getViewContext(holder)
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        shareIntent.putExtra(Intent.EXTRA_TEXT, ctx.getString(R.string.share_app_text, ctx.packageName))
                        ctx.startActivity(Intent.createChooser(shareIntent, ctx.getString(R.string.share_chooser_title)))
                    } catch (exception1: Exception) {
                    }
                    return
                }
                "rate" -> {
                    // Look for the hosting activity behind any context wrappers
                    var activity: Activity? = null
                    // Follows baseContext links until an Activity is found, because the review
                    // manager is created with an Activity; a context that is neither an Activity
                    // nor a ContextWrapper ends the loop with activity still null.
                    var context: Context? = AppUtils.getViewContext(holder)
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            activity = context
                            break
                        }
                        context = context.baseContext
                    }
                    // Without an Activity the rate action is skipped.
                    if (activity == null) return
                    val reviewManager = ReviewManagerFactory.create(activity)
                    // The review request completes asynchronously, and ReviewCallback gets the
                    // manager, activity and holder to continue from there.
                    reviewManager.requestReviewFlow().addOnCompleteListener(
                        ReviewCallback(reviewManager, activity, holder)
                    )
                    return
                }
                "share" -> {
                    try {
                        val ctx = AppUtils.getViewContext(holder)
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT, ctx.getString(R.string.share_fallback_text, ctx.packageName))
                        ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.share_chooser_fallback_title)))
                    } catch (exception1: Exception) {
                    }
                    return
                }
                "wallpapers", "request", "tutorials" -> {
                    // These three names are not handled here; an ItemHolderRunnable of kind 6 is
                    // posted on the item view to run 150 ms later.
                    itemView.postDelayed(ItemHolderRunnable(6, item, holder), 150)
                    return
                }
            }
        }

        // URL path
        if (link != null) {
            // Captures the id value up to the next &, so a link ending in details?id=a.b&hl=x
            // yields a.b; a URL without this pattern is passed to openLink unchanged.
            val match = Regex("play\\.google\\.com/store/apps/details\\?id=([^&]+)").find(link)
            val packageId = match?.groupValues?.get(1)
            if (packageId != null) {
                val context = AppUtils.getViewContext(holder)
                try {
                    val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageId"))
                    // If no app handles market: links, or the launch throws, control falls through
                    // to the https store page.
                    if (marketIntent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(marketIntent)
                        return
                    }
                } catch (exception1: Exception) {
                }
                AppUtils2.openLink(context, "https://play.google.com/store/apps/details?id=$packageId")
                return
            }
            AppUtils2.openLink(AppUtils.getViewContext(holder), link)
            return
        }
    }

    /**
     * target is the hosting MainActivity and payload the dialog; the dialog is dismissed after the
     * launch attempts.
     */
    private fun openWidgetsApp() {
        val activity = target as MainActivity
        val dialog = payload as AlertDialog
        val url = "market://details?id=com.example.glassifywidgets"

        // The market: scheme is tried first; if starting it throws, the https store page is opened
        // instead.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (exception: Exception) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.glassifywidgets"))
            )
        }

        dialog.dismiss()
    }

    private fun openVideo() {
        val holder = target as TutorialVideoHolder
        val video = payload as VideoLink
        // With no video id the stored url is opened as it is.
        val vid = video.videoId()
        val url = video.url
        if (vid == null) {
            try {
                AppUtils.getViewContext(holder).startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                )
            } catch (e: Exception) {}
        } else {
            try {
                // The first attempt uses the vnd.youtube scheme, limited to the YouTube app
                // package, and throws if no activity in that package handles it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$vid"))
                intent.setPackage("com.google.android.youtube")
                AppUtils.getViewContext(holder).startActivity(intent)
            } catch (e: Exception) {
                // The second attempt opens the watch URL in the same package, but only if
                // resolveActivity finds a handler.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$vid"))
                    intent.setPackage("com.google.android.youtube")
                    if (intent.resolveActivity(AppUtils.getViewContext(holder).packageManager) != null) {
                        AppUtils.getViewContext(holder).startActivity(intent)
                        return
                    }
                } catch (ignored: Exception) {}
                // The last attempt opens the original url without a package, so any app that
                // handles it may open it.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    AppUtils.getViewContext(holder).startActivity(intent)
                } catch (exception: Exception) {}
            }
        }
    }

    /**
     * Hands the wallpaper to the viewer's performAction under the ViewIds.apply id.
     */
    private fun applyWallpaper() {
        val activity = target as ViewerActivity
        val wallpaper = payload as Wallpaper
        activity.performAction(ViewIds.apply, wallpaper)
    }
}
