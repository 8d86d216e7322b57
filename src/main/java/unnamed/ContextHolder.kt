package unnamed

import android.content.Context

/**
 * Something drawn in a view that can give that view's context (ActionLambda kind 7).
 */
interface ContextHolder {
    fun getViewContext(): Context
}
