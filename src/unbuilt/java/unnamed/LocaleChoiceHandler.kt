/*
 * Backs a locale picker dialog. It reads the checked row of the dialog's list, turns that option's
 * language tag into locales and applies them app-wide. It then always dismisses the dialog and
 * returns Unit.
 */
package unnamed

import android.content.DialogInterface
import android.widget.AbsListView
import java.util.Objects

class LocaleChoiceHandler(private val items: List<Any?>, private val kind: Int) :
    Function1<Any?, Any> {



    /**
     * Kind 0 is a membership test on items; any other kind treats arg as the dialog.
     */
    override fun invoke(arg: Any?): Any {
        when(kind){
            0-> return items.contains(arg)
        else-> {
            val dialog = arg as DialogInterface
            val listView: AbsListView? = (dialog as? x1)?.i?.f
            // When no row is checked, the locale is left unchanged and only the dismiss runs.
            if ((listView?.checkedItemCount ?: 0) > 0) {
                val selectedItem = items.getOrNull(listView?.checkedItemPosition ?: -1) as LanguageOption?
                var locales = ma0.a(selectedItem?.languageTag)
                // An empty locale list is replaced by ma0.b before it is applied.
                if (locales.a.a.isEmpty()) {
                    locales = ma0.b
                }
                // Apply the chosen locales to the whole application
                Objects.requireNonNull(locales)
                if (gc.b()) {
                    val localeManager = j3.b()
                    if (localeManager != null) {
                        i3.b(localeManager, h3.a(locales.a.a.toLanguageTags()))
                    }
                } else if (locales != j3.f) {
                    // Stores the locales and calls j3.a() under the j3.k lock, and only when they
                    // differ from j3.f.
                    synchronized(j3.k) {
                        j3.f = locales
                        j3.a()
                    }
                }
            }
            dialog.dismiss()
            return Unit
        }
        }

    }
}
