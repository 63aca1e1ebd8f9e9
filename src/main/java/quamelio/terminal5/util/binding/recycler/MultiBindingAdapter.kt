package quamelio.terminal5.util.binding.recycler

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * One adapter for items of several kinds: each item is shown by the first ViewBinder whose
 * condition accepts it, and the binder's index is the item's view type. An item no binder accepts
 * throws when its view type is asked for.
 */
class MultiBindingAdapter(vararg adapter: ViewBinder<*, *>) : RecyclerView.Adapter<RecyclerViewHolder<*, *>>() {

    private val viewBinders = adapter.toList()

    private var itemList: List<Any> = emptyList()

    val items: List<Any>
        get() = itemList

    /**
     * The list is copied, and only the rows that differ from the previous items are notified, as
     * the binders' areItemsTheSame and areContentsTheSame decide.
     */
    fun setItems(items: List<Any>) {
        val old = itemList
        val new = items.toList()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    compare(old[oldItemPosition], new[newItemPosition]) { it.areItemsTheSame }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    compare(old[oldItemPosition], new[newItemPosition]) { it.areContentsTheSame }
        })
        itemList = new
        diff.dispatchUpdatesTo(this)
    }

    fun submitList(items: List<Any>) = setItems(items)

    /**
     * Moves the item at [from] to [to], shifting the items between; false if either position is
     * outside the list.
     */
    fun moveItem(from: Int, to: Int): Boolean {
        if (from !in itemList.indices || to !in itemList.indices) return false
        itemList = itemList.toMutableList().apply { add(to, removeAt(from)) }
        notifyItemMoved(from, to)
        return true
    }

    override fun getItemCount(): Int = itemList.size

    override fun getItemViewType(position: Int): Int {
        val item = itemList[position]
        val index = viewBinders.indexOfFirst { it.condition(item) }
        check(index >= 0) { "No ViewBinder for item ${item::class.java.name} at $position" }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder<*, *> =
            viewBinders[viewType].createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerViewHolder<*, *>, position: Int) {
        viewBinders[holder.itemViewType].bindViewHolder(holder, itemList[position], position)
    }

    override fun onViewAttachedToWindow(holder: RecyclerViewHolder<*, *>) {
        holder.attached()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerViewHolder<*, *>) {
        holder.detached()
    }

    // Items shown by different binders are never the same.
    private fun compare(old: Any, new: Any, check: (ViewBinder<Any, *>) -> (Any, Any) -> Boolean): Boolean {
        val binder = viewBinders.firstOrNull { it.condition(old) } ?: return false
        if (viewBinders.firstOrNull { it.condition(new) } !== binder) return false
        @Suppress("UNCHECKED_CAST")
        return check(binder as ViewBinder<Any, *>)(old, new)
    }
}
