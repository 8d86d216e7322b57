package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Click listeners of a fragment's views; kind picks which. Kind 8 is the request section's
 * "try premium" button: it opens the purchase dialog of request credits.
 */
class FragmentClickListener(val kind: Int, val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            8 -> (fragment.activity as? BillingActivity)?.showPurchaseDialog()
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
