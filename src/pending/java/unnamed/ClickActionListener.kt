// The kinds of ClickActionListener.kt (built in src/main/java) that later issues' jobs reach and
// that need more than small mends: about links (0), fast open (1), item and selection callbacks (2,
// 5), counters (3), the home and about items (4: share, rate, support, sections, store links),
// snackbar actions (7 and else), tutorial videos (8), wallpapers (11) and the clipboard (10).
// Each issue moves its kind back into the built file's when.
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.app.dashboard.glassify.MainActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import dev.ralvirex.blueprint.ui.activities.BlueprintActivity
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.ui.activities.ViewerActivity
import dev.ralvirex.frames.ui.widgets.AboutButtonsLayout

/**
 * One listener type serves every click action here. Kind decides what target and payload must be,
 * and each handler casts them, so a mismatched pair throws ClassCastException on click.
 */
class ClickActionListener(val kind: Int, val target: Any?, val payload: Any?) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> openAboutLink()
            1 -> fastOpen()
            2 -> invokeItemAction()
            3 -> openCounterSection()
            4 -> handleAboutItem()
            5 -> invokeSelection()
            7 -> onSnackbarAction(v)
            8 -> openVideo()
            10 -> copyToClipboard()
            11 -> postWallpaperClick(v)
            else -> onUpdateSnackbarAction()
        }
    }

    private fun openAboutLink() {
        val layout = target as AboutButtonsLayout
        val link = payload as String
        val context = layout.context
        AppUtils2.openLink(context, link)
    }

    private fun fastOpen() {
        val host = target as ActivityHost?
        val action = payload as LinkAction
        // A null host means the click does nothing.
        if (host == null) {
            return
        }
        val url = action.url
        val intent = action.intent
        // The prepared intent wins, but only when the host still has an activity; otherwise the
        // URL opens through the host context.
        if (intent != null) {
            val ctx = host.hostActivity()
            if (ctx != null) {
                ctx.startActivity(intent)
                return
            }
        }
        val ctx2 = host.hostContext() ?: return
        AppUtils2.openLink(ctx2, url)
    }

    private fun invokeSelection() {
        val clickCallback = target as Function1<SelectionEvent, Unit>?
        val selectionEvent = payload as SelectionEvent
        // With no callback the click is ignored.
        clickCallback?.invoke(selectionEvent)
    }

    private fun openCounterSection() {
        val host = target as ActivityHost?
        val counter = payload as CounterSpec
        if (host == null) {
            return
        }
        when (counter) {
            is BlueprintCounter -> {
                val activity = host.hostActivity() as? BlueprintActivity
                activity?.selectNavigationItem(ResourceId.icons)
            }
            is WallpaperCounter -> {
                val activity = host.hostActivity() as? BlueprintActivity
                activity?.selectNavigationItem(ResourceId.wallpapers)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun invokeItemAction() {
        val clickAction = target as Function1<ResultItem, Unit>?
        val action = payload as ResultItem
        // With no callback the click is ignored.
        clickAction?.invoke(action)
    }

    private fun onUpdateSnackbarAction() {
        val host = target as SnackbarHost
        val snackbar = payload as Snackbar
        host.performSnackbarAction()
        snackbar.b(3)
    }

    private fun copyToClipboard() {
        val holder = target as PaletteColorHolder
        val item = payload as ShareItem
        val value = item.value
        val ctx = AppUtils.getViewContext(holder)
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(ClipData.newPlainText("label", TextFormat.toText(value)))
        val context = AppUtils.getViewContext(holder)
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
    }

    private fun onSnackbarAction(view: View) {
        val snackbar = target as Snackbar
        val listener = payload as View.OnClickListener
        listener.onClick(view)
        snackbar.b(1)
    }

    private fun handleAboutItem() {
        val item = target as LinkItem
        val holder = payload as ViewWrapper
        val itemView = holder.itemView

        // A null link falls through both checks below, so the click does nothing.
        val field = item.link

        // Named actions
        if (field != null) {
            // Named actions return before the URL handling, so these names are never opened as
            // links.
            when (field) {
                "share_app" -> {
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
                    var context: Context? = AppUtils.getViewContext(holder)
                    // Unwraps wrappers until an Activity appears; if none is found the loop ends
                    // and rating is skipped.
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            activity = context
                            break
                        }
                        context = context.baseContext
                    }
                    if (activity == null) return
                    val reviewManager = ReviewManagerFactory.create(activity)
                    reviewManager.b().c(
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
                "support" -> {
                    // Runs 150 ms later on the item view's queue rather than inside this click.
                    itemView.postDelayed(HolderRunnable(12, holder), 150)
                    return
                }
                "wallpapers", "request", "tutorials" -> {
                    itemView.postDelayed(ItemHolderRunnable(6, item, holder), 150)
                    return
                }
            }
        }

        // URL path
        if (field != null) {
            // The id runs up to the first '&'. For "…/details?id=a.b&hl=x" the id is "a.b".
            val match = Regex("play\\.google\\.com/store/apps/details\\?id=([^&]+)").find(field)
            val idVal = match?.groupValues?.get(1)
            if (idVal != null) {
                val ctxx = AppUtils.getViewContext(holder)
                try {
                    val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$idVal"))
                    // The market URI is used only if some app resolves it; otherwise the web
                    // listing below opens.
                    if (marketIntent.resolveActivity(ctxx.packageManager) != null) {
                        ctxx.startActivity(marketIntent)
                        return
                    }
                } catch (exception1: Exception) {
                }
                AppUtils2.openLink(ctxx, "https://play.google.com/store/apps/details?id=$idVal")
                return
            }
            // Any other link opens as given.
            val b = AppUtils.getViewContext(holder)
            AppUtils2.openLink(b, field)
            return
        }
    }

    private fun openVideo() {
        val holder = target as IntentHost
        val video = payload as VideoLink
        val vid = video.videoId()
        val url = video.url
        // Without a video id only the plain URL is tried.
        if (vid == null) {
            try {
                AppUtils.getViewContext(holder).startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                )
            } catch (e: Exception) {}
        } else {
            try {
                // First choice is the YouTube app through the vnd.youtube scheme.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$vid"))
                intent.setPackage("com.google.android.youtube")
                AppUtils.getViewContext(holder).startActivity(intent)
            } catch (e: Exception) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$vid"))
                    intent.setPackage("com.google.android.youtube")
                    // The web watch URL stays pinned to the YouTube package and is launched only
                    // if that package resolves it.
                    if (intent.resolveActivity(AppUtils.getViewContext(holder).packageManager) != null) {
                        AppUtils.getViewContext(holder).startActivity(intent)
                        return
                    }
                } catch (ignored: Exception) {}
                try {
                    // Last resort is the original URL in any handler; failures here are swallowed.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    AppUtils.getViewContext(holder).startActivity(intent)
                } catch (exception: Exception) {}
            }
        }
    }

    private fun postWallpaperClick(view: View) {
        val onWallpaperClick = target as Function2<View, Wallpaper, Unit>
        val item = payload as Wallpaper
        // The callback runs 100 ms later on the view's queue, not during the click.
        view.postDelayed(DelayedInvoker(onWallpaperClick, view, item, 3), 100)
    }
}
