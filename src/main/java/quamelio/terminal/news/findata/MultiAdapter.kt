/*
 * Shows one list of mixed items by handing each position to one of the supplied view binders,
 * whose list index serves as the RecyclerView view type. The index is found from the item's type
 * name. Holder creation and binding both look up the binder by that same index, so the binder list
 * order must stay fixed for the adapter's life.
 */
package quamelio.terminal.news.findata

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import quamelio.terminal5.util.binding.recycler.RecyclerViewHolder
import quamelio.terminal5.util.binding.recycler.ViewBinder
import quamelio.terminal.news.findata.data.GroupItemsModel

class MultiAdapter(
    private val viewBinders: List<ViewBinder<*, *>>,
) :
    RecyclerView.Adapter<RecyclerViewHolder<out Any, out ViewBinding>>() {

    private val items = mutableListOf<Any>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerViewHolder<out Any, out ViewBinding> {
        return viewBinders[viewType].createViewHolder(parent)
    }

    override fun onBindViewHolder(
        holder: RecyclerViewHolder<out Any, out ViewBinding>,
        position: Int,
    ) {
        val item = items[position]
        val type = getItemViewType(position)

        @Suppress("UNCHECKED_CAST")
        val viewBinder = viewBinders[type] as ViewBinder<Any, out ViewBinding>
        viewBinder.bindViewHolder(holder, item, position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Takes the last dotted segment of the item's itemsTypeName, so "x.y.MiniSplit" gives
     * "MiniSplit". It then picks the first binder whose itemsTypeName contains that segment as a
     * substring, so binder order decides ties. No match gives -1, which falls back to 0. Every
     * item must be a GroupItemsModel, or the cast throws.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return viewBinders
            .indexOfFirst { it.itemsTypeName.contains((item as GroupItemsModel<*>).itemsTypeName.split(".").last()) }.takeIf { it >= 0 && it < viewBinders.size }
            ?: 0
    }

    /**
     * Replaces the whole contents and redraws every row, because no diff is computed.
     */
    fun submitList(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
