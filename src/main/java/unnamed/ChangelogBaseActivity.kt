/*
 * Base activity that builds its changelog dialog lazily, shows it from the changelog menu item,
 * and dismisses it in onDestroy.
 */
package unnamed

import android.app.Dialog
import android.view.MenuItem

abstract class ChangelogBaseActivity: BaseActivity() {

    /**
     * Internal, so the changelog task (ActivityTask kind 5) shows the same dialog.
     */
    internal val changelogDialog: Dialog? by lazy { SwitchThunk(3, this).invoke() as Dialog? }

    override fun onDestroy() {
        super.onDestroy()
        // Reading changelogDialog here runs the lazy initializer even if the dialog was never
        // shown, and any exception from that or from dismiss is swallowed.
        try {
            changelogDialog?.dismiss()
        } catch (ignored: Exception) { }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ViewIds.changelog) {
            ContextUtils.setShown(this)
            changelogDialog?.show()
        }
        return super.onOptionsItemSelected(item)
    }
}
