/*
 * Shows question-and-answer pairs in a list whose contents are held by a ListDiffer. New data goes
 * through submitList. A null list or a first list updates the adapter at once, while a replacement
 * list is diffed on a background pool shared by every instance.
 */
package unnamed

import android.view.ViewGroup
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class HelpAdapter : ItemAdapter<FaqViewHolder>() {

    val differ: ListDiffer

    init {
        val listener = ListChangeListener(this)
        val updateCallback = DiffSupport(4, this)
        // Shared background pool on which list diffs are computed
        synchronized(DiffExecutors.lock) {
            // The pool is created only once, under the lock, and later adapters reuse it.
            if (DiffExecutors.executor == null) {
                DiffExecutors.executor = Executors.newFixedThreadPool(2)
            }
        }
        val executor = DiffExecutors.executor
        val config = DiffSupport(7, executor)
        differ = ListDiffer(updateCallback, config)
        differ.listeners.add(listener)
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FaqViewHolder = FaqViewHolder(parent.inflate(HelpLayout.item_help))

    override fun bindViewHolder(
        holder: FaqViewHolder,
        position: Int
    ) {
        // Entries are stored untyped, so each one must be a Pair of question and answer.
        val item = differ.currentList[position] as Pair<CharSequence, CharSequence>

        holder.questionText.value?.text = item.first
        holder.answerText.value?.text = item.second

    }

    fun submitList(list: ArrayList<Pair<CharSequence, CharSequence>>?) {
        val differ = this.differ
        val callback = differ.updateCallback
        // The generation is raised before any early return and is handed to the diff task, which
        // marks the submission each result belongs to.
        val generation = ++differ.generation
        val oldList = differ.list
        // Resubmitting the same list instance does nothing, even if its contents have changed.
        if (list === oldList) {
            return
        }
        if (list == null) {
            // This is reached only when a previous list exists, because null followed by null
            // returns above. All of its rows are reported removed.
            val size = oldList.size
            differ.list = null
            differ.currentList = Collections.emptyList()
            callback.onRemoved(0, size)
            differ.dispatchListChanged()
            return
        }
        if (oldList == null) {
            differ.list = list
            // With nothing to diff against, the whole list is reported inserted at once, and the
            // current list is a read-only view of it.
            differ.currentList = Collections.unmodifiableList(list)
            callback.onInserted(0, list.size)
            differ.dispatchListChanged()
            return
        }
        // Both lists present: compute the diff off the main thread
        (differ.config.target as Executor).execute(DiffTask(differ, oldList, list, generation))
    }
}
