/*
 * Waits until a view has a size. On each pre-draw it asks ViewHost for the current dimensions, and
 * once they exist it unregisters itself and resumes the continuation with them.
 */
package unnamed;

import android.view.ViewTreeObserver;

import kotlin.Result;

public final class PreDrawResumer implements ViewTreeObserver.OnPreDrawListener {

    public boolean resumed;
    public final ViewHost holder;
    public final ViewTreeObserver observer;
    public final PendingContinuation continuation;

    public PreDrawResumer(ViewHost viewHost, ViewTreeObserver viewTreeObserver, PendingContinuation pendingContinuation) {
        this.holder = viewHost;
        this.observer = viewTreeObserver;
        this.continuation = pendingContinuation;
    }

    @Override
    public final boolean onPreDraw() {
        ViewHost viewHost = this.holder;
        Dimensions size = viewHost.currentSize();

        if (size != null) {
            ViewTreeObserver observer = this.observer;
            // The observer captured at registration can stop being alive, and removal then goes
            // through the view's current observer.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            } else {
                viewHost.view.getViewTreeObserver().removeOnPreDrawListener(this);
            }

            // resumed keeps the continuation from being resumed a second time if another pre-draw
            // arrives.
            if (!this.resumed) {
                resumed = true;
                this.continuation.resumeWith(Result.constructor_impl(size));
            }
        }

        // Returning true lets the drawing pass go ahead, whether or not a size was found.
        return true;
    }
}
