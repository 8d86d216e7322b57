/*
 * Static helpers, exposed to Java through @JvmStatic and @JvmField, mostly forward to a
 * MaterialAlertDialogBuilder so callers can set a title, message, buttons or item lists, adapting
 * Kotlin lambdas to the builder's click listeners. Two factories turn a configuring lambda into an
 * AlertDialog, and one of them adds a rounded window background. The rest splits a URL's last path
 * segment into a name and an extension, adds null-tolerant string extensions and holds two shared
 * lock objects.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.widget.ListAdapter
import androidx.annotation.ArrayRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale

abstract class AppUtils {
  companion object {
    @JvmStatic
    fun setTitle(builder: MaterialAlertDialogBuilder, title: Int) {
      builder.setTitle(title)
    }

    @JvmStatic
    fun setTitle(builder: MaterialAlertDialogBuilder, title: String) {
      builder.setTitle(title)
    }

    @JvmStatic
    fun setMessage(builder: MaterialAlertDialogBuilder, msg: Int) {
      builder.setMessage(msg)
    }

    @JvmStatic
    fun setMessage(builder: MaterialAlertDialogBuilder, msg: String) {
      builder.setMessage(msg)
    }

    @JvmStatic
    fun setPositiveButton(builder: MaterialAlertDialogBuilder, text: Int, onClick: (DialogInterface) -> Unit) {
      // The listener's second argument, the clicked button, is dropped, so onClick receives only
      // the dialog.
      builder.setPositiveButton(text) { dialog, _ -> onClick(dialog) }
    }

    @JvmStatic
    fun setNegativeButton(builder: MaterialAlertDialogBuilder, text: Int, onClick: (DialogInterface) -> Unit) {
      builder.setNegativeButton(text) { dialog, _ -> onClick(dialog) }
    }

    @JvmStatic
    fun setAdapter(builder: MaterialAlertDialogBuilder, adapter: ListAdapter) {
      val onClick: (DialogInterface, Int) -> Unit = { _, _ -> }
      builder.setAdapter(adapter) { dialog, which -> onClick(dialog, which) }
    }

    @JvmStatic
    fun setSingleChoiceItemsFromRes(builder: MaterialAlertDialogBuilder, @ArrayRes items: Int, checkedItem: Int, onClick: (DialogInterface, Int) -> Unit) {
      builder.setSingleChoiceItems(items, checkedItem) { dialog, which -> onClick(dialog, which) }
    }

    /**
     * Shows the string forms of [items] as single choice items.
     */
    @JvmStatic
    fun setSingleChoiceItemsFromList(builder: MaterialAlertDialogBuilder, items: ArrayList<out Any>, checkedItem: Int) {
      val onClick: (DialogInterface, Int) -> Unit = { _, _ -> }
      // Labels keep list order, so the index the builder reports equals the element's position in
      // items.
      val labels = items.map { it.toString() }
      builder.setSingleChoiceItems(labels.toTypedArray<CharSequence>(), checkedItem) { dialog, which -> onClick(dialog, which) }
    }

    @JvmStatic
    fun getViewContext(holder: RecyclerView.ViewHolder): Context {
      return holder.itemView.context
    }

    /**
     * options must return a DialogBuilder, normally the one it received, because its result is
     * cast before create(); any other return value throws ClassCastException.
     */
    @JvmStatic
    fun createDialog(context: Context, @StyleRes styleResId: Int,
        options: (DialogBuilder) -> Any?): AlertDialog =
        (options(DialogBuilder(context, styleResId)) as DialogBuilder).create()

    /**
     * The window background is set after create() and is skipped when the dialog has no window.
     */
    @JvmStatic
    fun createRoundedDialog(context: Context,
        options: MaterialAlertDialogBuilder.() -> MaterialAlertDialogBuilder): AlertDialog =
        context.let { MaterialAlertDialogBuilder(it) }
            .options()
            .create()
            .apply { window?.setBackgroundDrawableResource(dev.ralvirex.frames.R.drawable.bg_dialog_rounded) }

    @JvmStatic
    fun splitUrlAndExtension(url: String): Pair<String, String> {

      @Suppress("NAME_SHADOWING") var url = url
      // Only the text after the last slash is kept; a trailing slash leaves an empty segment,
      // which ends as ("", ".jpg").
      url = url.substring(url.lastIndexOf("/") + 1)
      var newUrl: String
      // With no dot, lastIndexOf gives -1 and both substring calls throw, so extension becomes
      // empty and newUrl keeps the whole segment.
      val extension: String = try {
        url.substring(url.lastIndexOf("."))
      } catch (e: Exception) {
        ""
      }
      try {
        newUrl = url.substring(0, url.lastIndexOf("."))
      } catch (e: Exception) {
        newUrl = url
      }

      // For example, "a/uc?id=abc" gives the segment "uc?id=abc" with no dot, so the prefix is cut
      // to "abc" and the result is ("abc", ".jpg").
      if (newUrl.startsWith("uc?id=")) {
        newUrl = newUrl.substring(6)
      }
      var defaultExt = extension


      if (!defaultExt.isNonEmpty()) defaultExt = ".jpg"
      return Pair(newUrl, defaultExt)
    }

    /**
     * Whether the string is neither null nor blank.
     */
    @JvmStatic
    fun String?.isNonEmpty(): Boolean {
      val str = this ?: ""
      return str.isNotBlank() && str.isNotEmpty()
    }

    /**
     * Lower-cases the string with the root locale; null becomes an empty string.
     */
    @JvmStatic
    fun String?.toLowerRoot(): String = this?.lowercase(Locale.ROOT) ?: ""


    @JvmField
    val CHECK_LOCK = Any()

    @JvmField
    val SETUP_LOCK = Any()
  }
}
