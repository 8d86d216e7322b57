// The members of ChangelogBaseActivity.kt (built in src/main/java) that the changelog issue's job
// reaches: the lazy changelog dialog (DashboardDialog.newInstance, SwitchThunk kind 3), its
// dismissal in onDestroy and the changelog menu item (MenuIds, ContextUtils.setShown). The
// changelog issue moves them back.
package unnamed

import android.app.Dialog
import android.view.MenuItem

abstract class ChangelogBaseActivity: BaseActivity() {

    private val lazyDialog: Dialog? by lazy { DashboardDialog.newInstance(this) }

    /**
     * Any exception from dismissing the dialog during destroy is swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            lazyDialog?.dismiss()
        } catch (ignored: Exception) { }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MenuIds.changelog) {
            ContextUtils.setShown(this)
            lazyDialog?.show()
        }
        // The super result is returned even for the changelog item, so the selection is not
        // reported as consumed here.
        return super.onOptionsItemSelected(item)
    }
}
