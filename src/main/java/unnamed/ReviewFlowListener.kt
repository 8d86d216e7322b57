package unnamed

import com.app.dashboard.glassify.MainActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * Answers the Play in-app review request of the rating dialog. Kind 1: the review flow starts over
 * the activity once Play gives a review; when it cannot (no Play Store), nothing more happens.
 */
class ReviewFlowListener(
    private val manager: ReviewManager,
    private val activity: MainActivity,
    private val kind: Int
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        when (kind) {
            1 -> if (task.isSuccessful) manager.launchReviewFlow(activity, task.result)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
