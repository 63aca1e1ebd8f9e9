/*
 * Describes one kind of list item: its layout, binding factory, type test and diff callbacks.
 * createViewHolder inflates the layout into a holder, and bindViewHolder later hands that holder
 * an item.
 */
package quamelio.terminal5.util.binding.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

class ViewBinder<Type : Any, Binding : ViewBinding>(
        private val layoutResId: Int,
        val binder: (View) -> Binding,
        val condition: (Any) -> Boolean,
        val areItemsTheSame: (old: Type, new: Type) -> Boolean,
        val areContentsTheSame: (old: Type, new: Type) -> Boolean,
        private val bind: HolderBinder<Type, Binding>.(item: Type) -> Unit,
        // Name of the item type, e.g. the class of the list elements for a list item type
        val itemsTypeName: String = "") {

    fun createViewHolder(parent: ViewGroup): RecyclerViewHolder<Type, Binding> {
        // attachToRoot is false so the RecyclerView adds the view itself; the parent still
        // supplies layout params.
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        return RecyclerViewHolder(view, binder, bind)
    }

    fun bindViewHolder(viewHolder: RecyclerViewHolder<*, *>, item: Any, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val vh = viewHolder as? RecyclerViewHolder<Type, Binding> ?: return
        @Suppress("UNCHECKED_CAST")
        vh.bind(item as Type, position)
    }
}
