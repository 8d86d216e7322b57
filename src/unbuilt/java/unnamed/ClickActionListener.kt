// The parts of ClickActionListener.kt (built in src/main/java) that no job reaches, which nothing
// constructs: about links (0, AboutButtonsLayout in no file), fast open (1), item and selection
// callbacks (2, 5), counters (3), snackbar actions (7 and else), the clipboard (10, the wallpaper
// details' palette chips) and a delayed wallpaper click (11; the wallpapers list opens the viewer
// through ActionClickListener), their target types in no file; and kind 4's "support" link (the
// About page's support item; no home card or discover entry has it), which posts a HolderRunnable
// that is in no file.
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import dev.ralvirex.blueprint.ui.activities.BlueprintActivity
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.ui.widgets.AboutButtonsLayout

/**
 * Click listener that chooses one handler by kind; target and payload are cast to what that
 * handler needs, and any kind other than 0, 1, 2, 3, 5, 7, 10 and 11 goes to
 * onUpdateSnackbarAction.
 */
class ClickActionListener(val kind: Int, val target: Any?, val payload: Any?) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> openAboutLink()
            1 -> fastOpen()
            2 -> invokeItemAction()
            3 -> openCounterSection()
            5 -> invokeSelection()
            7 -> onSnackbarAction(v)
            10 -> copyToClipboard()
            11 -> postWallpaperClick(v)
            else -> onUpdateSnackbarAction()
        }
    }

    private fun openAboutLink() {
        val layout = target as AboutButtonsLayout
        val link = payload as String
        val context = layout.context
        // The payload string is opened as a link using the layout's own context.
        AppUtils2.openLink(context, link)
    }

    /**
     * Prefers starting the action's intent from the host activity; with no intent or no activity
     * it falls back to opening the url with the host context, and it does nothing when the host,
     * or that context, is null.
     */
    private fun fastOpen() {
        val host = target as ActivityHost?
        val action = payload as LinkAction
        if (host == null) {
            return
        }
        val url = action.url
        val intent = action.intent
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

    /**
     * A null callback makes the click a no-op, but the payload is still cast first and must be a
     * non-null SelectionEvent.
     */
    private fun invokeSelection() {
        val clickCallback = target as Function1<SelectionEvent, Unit>?
        val selectionEvent = payload as SelectionEvent
        clickCallback?.invoke(selectionEvent)
    }

    /**
     * BlueprintCounter selects the icons item and WallpaperCounter the wallpapers item; any other
     * CounterSpec throws, and a host activity that is not a BlueprintActivity selects nothing.
     */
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

    /**
     * Works like invokeSelection, but for a ResultItem payload.
     */
    private fun invokeItemAction() {
        val clickAction = target as Function1<ResultItem, Unit>?
        val action = payload as ResultItem
        clickAction?.invoke(action)
    }

    /**
     * Target must be a SnackbarHost and payload a Snackbar; the host's action runs before the
     * snackbar is called.
     */
    private fun onUpdateSnackbarAction() {
        val host = target as SnackbarHost
        val snackbar = payload as Snackbar
        host.performSnackbarAction()
        snackbar.b(3)
    }

    /**
     * Copies the item's value, converted by TextFormat.toText, under the label "label"; with no
     * ClipboardManager nothing is copied, yet the toast is still shown.
     */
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

    /**
     * The wrapped listener receives the same clicked view, and the snackbar is called only after
     * that listener returns.
     */
    private fun onSnackbarAction(view: View) {
        val snackbar = target as Snackbar
        val listener = payload as View.OnClickListener
        listener.onClick(view)
        snackbar.b(1)
    }

    private fun postWallpaperClick(view: View) {
        val onWallpaperClick = target as Function2<View, Wallpaper, Unit>
        val item = payload as Wallpaper
        // The wallpaper callback runs 100 ms later through a DelayedInvoker of kind 3 that carries
        // the view and the wallpaper; View.postDelayed runs it on the view's UI thread.
        view.postDelayed(DelayedInvoker(onWallpaperClick, view, item, 3), 100)
    }

    private fun handleItemLink() {
        val holder = payload as ViewWrapper
        val itemView = holder.itemView
        val link = (target as LinkItem).link
        if (link != null) {
            when (link) {
                "support" -> {
                    itemView.postDelayed(HolderRunnable(12, holder), 150)
                    return
                }
            }
        }
    }
}
