package unnamed

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * Answers the Play in-app review request of the home "rate" card: the review flow starts over the
 * activity, or, when Play cannot give one (no Play Store), the app's store listing opens.
 */
class ReviewCallback(
    private val manager: ReviewManager,
    private val activity: Activity,
    private val holder: ClickTarget,
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            manager.launchReviewFlow(activity, task.result)
        } else {
            AppUtils2.openLink(AppUtils.getViewContext(holder),
                "https://play.google.com/store/apps/details?id=" + activity.packageName)
        }
    }
}
