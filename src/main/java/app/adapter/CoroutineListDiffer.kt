package app.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the list an adapter shows and, on each new list, works out the changes off the main
 * thread (with the item callback) and reports them to the adapter on the main thread. A list
 * submitted while an earlier one is still being compared replaces it; the earlier result is
 * dropped.
 */
class CoroutineListDiffer<T>(
    adapter: RecyclerView.Adapter<*>,
    private val itemCallback: DiffUtil.ItemCallback<T>,
    private val scope: CoroutineScope
) {

    private val updateCallback: ListUpdateCallback = object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) = adapter.notifyItemRangeInserted(position, count)
        override fun onRemoved(position: Int, count: Int) = adapter.notifyItemRangeRemoved(position, count)
        override fun onMoved(fromPosition: Int, toPosition: Int) = adapter.notifyItemMoved(fromPosition, toPosition)
        override fun onChanged(position: Int, count: Int, payload: Any?) =
            adapter.notifyItemRangeChanged(position, count, payload)
    }

    /** The list shown now; empty before the first submitList. */
    var currentList: List<T> = emptyList()
        private set

    private var pending: Job? = null

    fun submitList(newList: List<T>?) {
        val next = newList ?: emptyList()
        pending?.cancel()
        val old = currentList
        if (old.isEmpty() || next.isEmpty()) {
            currentList = next
            if (old.isNotEmpty()) updateCallback.onRemoved(0, old.size)
            if (next.isNotEmpty()) updateCallback.onInserted(0, next.size)
            return
        }
        pending = scope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.Default) {
                DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize() = old.size
                    override fun getNewListSize() = next.size
                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                        itemCallback.areItemsTheSame(old[oldItemPosition]!!, next[newItemPosition]!!)
                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                        itemCallback.areContentsTheSame(old[oldItemPosition]!!, next[newItemPosition]!!)
                })
            }
            currentList = next
            result.dispatchUpdatesTo(updateCallback)
        }
    }
}
