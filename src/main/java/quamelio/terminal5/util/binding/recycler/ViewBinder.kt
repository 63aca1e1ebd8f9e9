package quamelio.terminal5.util.binding.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

class ViewBinder<Type, Binding : ViewBinding>(
        private val layoutResId: Int,
        val binder: (View) -> Binding,
        val isForItem: (Any) -> Boolean,
        val areItemsSame: (old: Type, new: Type) -> Boolean,
        val areContentsSame: (old: Type, new: Type) -> Boolean,
        private val holderBinder: (HolderBinder<Type, Binding>, Type) -> Unit) {

    fun createViewHolder(parent: ViewGroup): RekuklerViewHolder<Type, Binding> {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is passed
        // only for layout params.
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        return RekuklerViewHolder(view, binder, holderBinder)
    }

    /**
     * A holder of another type is skipped silently. The item cast is unchecked, so a wrong item
     * only fails later, inside bind.
     */
    fun bindViewHolder(viewHolder: RekuklerViewHolder<*, *>, item: Any, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val vh = viewHolder as? RekuklerViewHolder<Type, Binding> ?: return
        @Suppress("UNCHECKED_CAST")
        vh.bind(item as Type, position)
    }
}
