/*
 * Shows placeholder, error and result drawables in one ImageView and lets an Animatable drawable
 * run only while the observed lifecycle is started. Lifecycle callbacks flip isStarted, and each
 * drawable change stops the old animation, swaps the image and reapplies that state. Equality
 * follows the wrapped view.
 */
package unnamed

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AnimatedImageTarget(
  private val view: ImageView,
) : ImageTarget,
  DefaultLifecycleObserver,
  ViewAware {
  /**
   * False until onStart, so a drawable set earlier stays stopped.
   */
  private var isStarted = false

  override fun getView() = view

  override fun onLoadStarted(placeholder: Drawable?) {
    setDrawable(placeholder)
  }

  override fun onLoadFailed(error: Drawable?) {
    setDrawable(error)
  }

  override fun onResourceReady(result: Drawable) {
    setDrawable(result)
  }

  override fun onStart(owner: LifecycleOwner) {
    isStarted = true
    updateAnimation()
  }

  override fun onStop(owner: LifecycleOwner) {
    isStarted = false
    updateAnimation()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AnimatedImageTarget) return false
    return view == other.view
  }

  override fun hashCode() = view.hashCode()

  private fun setDrawable(drawable: Drawable?) {
    (view.drawable as? Animatable)?.stop()
    view.setImageDrawable(drawable)
    updateAnimation()
  }

  private fun updateAnimation() {
    val animatable = view.drawable as? Animatable ?: return

    if (isStarted) {
      animatable.start()
    } else {
      animatable.stop()
    }
  }
}
