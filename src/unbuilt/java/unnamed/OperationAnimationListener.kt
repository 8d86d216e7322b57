/*
 * When a view animation ends, posts a kind 3 BackgroundTask2 carrying the controller, view and
 * animation info to the controller's container, so that work runs later from the container's
 * message queue and not inside the callback.
 */
package unnamed

import android.view.View
import android.view.animation.Animation

class OperationAnimationListener(val animationInfo: AnimationEffect, val controller: SpecialEffectsHandler, val operation: EffectOperation, val view: View) :
    Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationStart(animation: Animation) {
        if (FragmentLog.isLoggingEnabled(2)) {
            operation.toString()
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        controller.container.post(BackgroundTask2(controller, view, animationInfo, 3))
        if (FragmentLog.isLoggingEnabled(2)) {
            operation.toString()
        }
    }
}
