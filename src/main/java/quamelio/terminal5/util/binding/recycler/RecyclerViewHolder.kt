package quamelio.terminal5.util.binding.recycler

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The binding is made once, when the holder is created. On every bind the ViewBinder's block runs
 * again with the current item, and then the block it stored with bindView.
 */
class RecyclerViewHolder<Type : Any, Binding : ViewBinding>(
        view: View,
        binder: (View) -> Binding,
        private val bind: HolderBinder<Type, Binding>.(item: Type) -> Unit
) : RecyclerView.ViewHolder(view) {

    val binding: Binding = binder(view)
    val holderBinder = HolderBinder<Type, Binding>(this)

    fun bind(item: Type, position: Int) {
        holderBinder.itemPosition = position
        holderBinder.bind(item)
        holderBinder.bindingBlock.invoke(binding, item)
    }

    fun attached() = holderBinder.onAttachedToWindow.invoke(binding)

    fun detached() = holderBinder.onDetachedFromWindow.invoke(binding)
}
