/*
 * Holds a FAQ row's question and answer text views, each resolved lazily on first access.
 */
package unnamed

import android.view.View

class FaqViewHolder(itemView: View) : ItemViewHolder2(itemView) {
    val questionText: Lazy<*> = lazy(LazyViewFactory(itemView, ResourceId.help_question, 23))
    val answerText: Lazy<*> = lazy(LazyViewFactory(itemView, ResourceId.help_answer, 24))
}
